/*
 * Starts an automatic update when the game asks for one. It first reports the update to the
 * statistics service with type 1, then reads the main and backup download addresses from the JSON
 * parameter. The {channelKey}, {gameKey} and {version} placeholders are filled in both addresses
 * before they go to the updater, and the APK download step is recorded last.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.components.stat.VersionUpdateStat;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.IxbetroUpdate;
import com.ixbetro.shell.listener.IToCallListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动下载新版本：解析下载地址和备用地址后开始更新，解析失败时直接使用传入的参数作为地址。
 */
public class AutoDownloadListener implements IToCallListener {
    @Override
    public String toCall(String params) {

        // 记录下载日志
        VersionUpdateStat.sendUpdateVersionToService(Config.instance().Service_Url, IxbetroHelper.getVersion(), Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, IxbetroHelper.newVersion, 1);

        // Both addresses start as the raw parameter, so an unparsable parameter or a missing "url"
        // key makes the parameter itself both main and backup address.
        String url = params;
        String backupUrl = params;
        try {
            JSONObject jsonObject = new JSONObject(params);
            url = jsonObject.getString("url");
            // When "backupUrl" is missing, the main address serves as the backup too.
            backupUrl = jsonObject.optString("backupUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // E.g. ".../{gameKey}/{version}.apk" with game key g1 and new version 2.0 becomes
        // ".../g1/2.0.apk".
        IxbetroUpdate.beginUpdate(url.replace("{channelKey}",Config.instance().QD_Key).replace("{gameKey}",Config.instance().Game_Key).replace("{version}",IxbetroHelper.newVersion), backupUrl.replace("{channelKey}",Config.instance().QD_Key).replace("{gameKey}",Config.instance().Game_Key).replace("{version}",IxbetroHelper.newVersion));
        IxbetroHelper._statStepOfStartUp(StepStat.StepType.APKBeginDownload);
        return "";
    }
}
