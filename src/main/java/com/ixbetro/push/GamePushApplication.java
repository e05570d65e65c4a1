/*
 * Application subclass whose startup adds nothing beyond the inherited onCreate.
 */
package com.ixbetro.push;

import com.ixbetro.shell.GameApplication;

/**
 * 游戏启动应用对象
 *
 */
public class GamePushApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
