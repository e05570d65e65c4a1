/*
 * Opens the given address in the built-in web view activity, mapping local paths to file URLs
 * first.
 */
package com.ixbetro.shell.listener.impl;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.WebViewActivity;
import com.ixbetro.shell.listener.IToCallListener;

/**
 * 打开内置浏览器
 * 
 *
 */
public class OpenWebViewListener implements IToCallListener {
    /**
     * The activity that launches the web view and supplies the package name.
     */
    private BaseActivity context;

    public OpenWebViewListener(BaseActivity context) {
        this.context = context;
    }

    @SuppressLint("SdCardPath")
    @Override
    public String toCall(String params) {

        String url = params;
        if (!url.startsWith("http")) {
            if (url.startsWith("assets")) {
                url = "file:///android_asset/" + url.substring(url.indexOf("/") + 1);
            } else if (url.contains(context.getPackageName())) {
                url = "file:///sdcard/" + url.substring(url.indexOf(context.getPackageName()));
            } else {
                url = "file:///android_asset/" + url;
            }
        }

        // The flag stays set while the web page is open; the game's activity clears it when it
        // resumes.
        context.setOpenWeb(true);
        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // The launch is queued on the helper's handler instead of being started inline.
        IxbetroHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);

            }
        });

        return "";
    }
}
