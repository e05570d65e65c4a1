/*
 * Stand-in for the GM store SDK's entry GMHelper: the real SDK shows its store pages; here
 * openGMStore opens a plain dialog titled with the page asked for and a top-up button.
 */
package com.caldavel.gmsupersdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.caldavel.gmsupersdk.constant.FunctionType;

public class GMHelper {
	private static final GMHelper thiz = new GMHelper();

	private GMHelper() {
	}

	/**
	 * The plain dialog needs no set-up; each store is opened on the activity given to openGMStore.
	 */
	public static void init(Activity activity) {
	}

	public static GMHelper geApi() {
		return thiz;
	}

	public void openGMStore(FunctionType functionType, Activity activity, final IGmTopupListen listen) {
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(functionType.name());
		Button topup = new Button(activity);
		topup.setText("充值");
		topup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listen != null) {
					listen.onTopupClick();
				}
				dialog.dismiss();
			}
		});
		dialog.setContentView(topup);
		dialog.show();
	}
}
