/*
 * Passes the player info string from the game to the login delegate and, while the shared
 * IxbetroHelper.isPostedData flag is still false, also signals login completion.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.selritra.api.SelritraAPI;

/**
 * 角色信息数据Listener
 */
public class PlayerInfoListener implements IToCallListener {

    @Override
    public String toCall(String tag) {
        SelritraAPI.getLoginDelegate().setPlayerInfo(tag);
        // Setting the flag right after the callback keeps later player info updates from firing
        // onLoginCompletedWithGame again.
        if(!IxbetroHelper.isPostedData) {
            SelritraAPI.getLoginHandler().onLoginCompletedWithGame(null);
            IxbetroHelper.isPostedData = true;
        }
        return "";
    }
}
