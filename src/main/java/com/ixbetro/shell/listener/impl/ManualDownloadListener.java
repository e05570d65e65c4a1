/*
 * Reports a manual update to the statistics service with type 2. It then opens the update address
 * from the JSON parameter through an ACTION_VIEW intent, so the user downloads it in an external
 * viewer.
 */
package com.ixbetro.shell.listener.impl;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixbetro.components.stat.VersionUpdateStat;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.util.ResoureUtil;

import org.json.JSONObject;

/**
 * 版本有更新且需手动更新时，调用系统浏览器打开下载地址让用户自行下载。
 */
public class ManualDownloadListener implements IToCallListener {

    @Override
    public String toCall(String json) {

        // 记录下载日志
        VersionUpdateStat.sendUpdateVersionToService(Config.instance().Service_Url, IxbetroHelper.getVersion(), Config.instance().uuid, Config.instance().Game_Key, Config.instance().QD_Key, IxbetroHelper.newVersion, 2);
        // This one catch covers bad JSON, a missing "url" and a device with no app to handle the
        // intent, and shows the cannot-open-browser toast for each of them.
        try {
            JSONObject jsonObject = new JSONObject(json);

            // The address is trimmed, and its {channelKey}, {gameKey} and {version} placeholders
            // are filled as in the automatic download.
            String url = jsonObject.getString("url").trim();
            Uri uri = Uri.parse(url.replace("{channelKey}", Config.instance().QD_Key).replace("{gameKey}", Config.instance().Game_Key).replace("{version}", IxbetroHelper.newVersion));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            IxbetroHelper.getActivity().startActivity(intent);
        } catch (Exception e) {
            // 找不到浏览器
            Toast.makeText(IxbetroHelper.getActivity(), ResoureUtil.getString(IxbetroHelper.getActivity(), "cannotOpenBrowser"), Toast.LENGTH_LONG).show();
        }
        return "";
    }
}
