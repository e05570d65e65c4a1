/*
 * Downloads a URL to a local path unless that path already exists, and reports the outcome to an
 * optional INetListener. Both callbacks receive the same JSON string naming the server URL and the
 * local path.
 */
package com.ixbetro.shell.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUtil {
	private static final String downJson = "{\"serverName\":\"%s\",\"localName\":\"%s\"}";
	public static void downFile(String serverName,String localName,INetListener listener){
		File file = new File(localName);

		// An existing file counts as already downloaded, with no check of its size or content.
		if (file.exists()){
			if(listener!=null)
				listener.success(String.format(downJson, serverName,localName));
			return;
		}

		OutputStream os = null;
		InputStream ins = null;
		try {
			URL url = new URL(serverName);
			URLConnection conn =  url.openConnection();
			// Connect and read timeouts are two seconds each; a timeout lands in the catch below
			// as a failure.
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			ins = conn.getInputStream();
			byte[] bs = new byte[1024];
			//读取到的数据长度
			int len;
			//输出的文件流
			os = new FileOutputStream(file);
			//开始读取
			while ((len=ins.read(bs)) != -1)
			{
				os.write(bs, 0, len);
			}
			os.flush();
			if(listener!=null)
				listener.success(String.format(downJson, serverName,localName));
		} catch (Exception e) {
			// A partial file is removed, so the exists() check above does not report it as a success
			// next time.
			file.delete();
			Log.e("DownloadUtil", "", e);
			if(listener!=null)
				listener.failed(String.format(downJson, serverName,localName), e);
		} finally {
			try {
				if (os!=null)
					os.close();
				if (ins!=null)
					ins.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
