/*
 * Records the ShowSDKLogin startup step, then posts a task to the main thread that asks the login
 * handler to start login. toCall returns at once.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.selritra.api.EventArgs;
import com.selritra.api.ILoginHandler;
import com.selritra.api.SelritraAPI;

/**
 * 调用sdk登录
 */
public class SDKLoginListener implements IToCallListener {
    @Override
    public String toCall(String tag) {

        IxbetroHelper.statStepOfStartUp(StepStat.StepType.ShowSDKLogin);
                IxbetroHelper.sendToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ILoginHandler loginHandler = SelritraAPI
                                .getLoginHandler();
                        // When no login handler is available, the login request is skipped without
                        // any message.
                        if (loginHandler != null) {
                            loginHandler.onLogin(new EventArgs());
                        }
                    }
                });
        return "";
    }
}
