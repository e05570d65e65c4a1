/*
 * Checks whether the client needs an update for the server whose numeric id is the tag. It reads
 * clientVer from the login delegate's server info and compares it with the running version. When
 * StringUtil.compare reports an update, it saves the new version, asks the game to show the update
 * dialog and records the APKVersionUpdate step. Otherwise it tells the game the check has ended.
 */
package com.ixbetro.shell.listener.impl;

import android.util.Log;
import android.widget.Toast;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.util.ResoureUtil;
import com.ixbetro.util.StringUtil;
import com.selritra.api.SelritraAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新检测
 */
public class VersionUpdateCheckerListener implements IToCallListener {
    @Override
    public String toCall(String tag) {
        if(StringUtil.isEmpty(tag))
            SelritraAPI.getCommonDelegate().showToast(
                    ResoureUtil.getString(IxbetroHelper.getActivity(),  "errorParam"), Toast.LENGTH_SHORT);
        else {
            try {
                int serverId = Integer.valueOf(tag);
                JSONObject server = SelritraAPI.getLoginDelegate().getSelectServerInfo(serverId);
                // When no server info comes back, the game gets neither callback.
                if(server != null) {
                    String newVersion = server.getString("clientVer");
                    String curVersion = IxbetroHelper.getVersion();
                    if (StringUtil.compare(curVersion, newVersion))  {
                        IxbetroHelper.newVersion = newVersion;

                        // The payload is JSON built by string formatting, for example curVersion
                        // 1.0 and clientVer 1.1 give {"curVersion":"1.0","version":"1.1"}.
                        IxbetroCom.callGameFunction(ToCallGame.ShowVersionUpdateDlg.getValue(),
                                String.format("{\"curVersion\":\"%s\",\"version\":\"%s\"}", curVersion, newVersion));
                        IxbetroHelper._statStepOfStartUp(StepStat.StepType.APKVersionUpdate);
                    } else {
                        IxbetroCom.callGameFunction(ToCallGame.EndCheckUpdate.getValue(), null);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("GetIdentityListener", "json 格式有误      json:" + tag, e);
                // A missing clientVer makes getString throw, and the check still ends here so the
                // game is told it is over.
                IxbetroCom.callGameFunction(ToCallGame.EndCheckUpdate.getValue(), null);
            }
        }
        return "";
    }
}
