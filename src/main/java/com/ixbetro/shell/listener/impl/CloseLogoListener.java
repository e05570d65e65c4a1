/*
 * Closes the logo view and records the close-logo startup step.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 关闭LOGO页
 *
 */
public class CloseLogoListener implements IToCallListener {

	@Override
	public String toCall(String params) {
        
		// The close is posted to the main thread, so the step below can be recorded before the
		// logo actually closes.
		IxbetroHelper.sendToMainThread(new Runnable() {
			
			@Override
			public void run() {
				IxbetroHelper.getActivity().closeLogoView();
			}
		});

		IxbetroHelper.statStepOfStartUp(StepStat.StepType.CloseLogo);
        return "";
	}
	
	

}
