/*
 * Deletes each path in a parameter separated by "|", using the simpleImage folder under external
 * storage when the parameter is empty.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.utils.FileUtil;
import com.ixbetro.util.StringUtil;

/**
 * 删除文件或文件夹<br/>
 * 如果传了路径则使用该路径，如果没有，则使用扩展路径下的/simpleImage
 * 
 */
public class DeleteFilesListener implements IToCallListener {

	@Override
	public String toCall(String params) {
		String path = params;
		if (StringUtil.isEmpty(path)) {
			path = IxbetroHelper.getExtStoragePath() + "/simpleImage/";
		}
		
		// The pipe is escaped because split takes a regex; "a|b" deletes a and then b.
		String[] ps = path.split("\\|");
		
		for (int i = 0; i < ps.length; i++) {
			FileUtil.deleteFiles(ps[i]);
		}
		
		return "";
	}

}
