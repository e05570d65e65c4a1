/*
 * Fetches the server list and then the matching resource list.json ahead of time. exe requests the
 * list from LoginSettingUrl. On HTTP 200 it picks the entry whose id matches the saved defServerId
 * preference, or the first entry otherwise, records that id, and requests that entry's resUrl
 * followed by "Resources/list.json". A failed server-list request is retried with
 * BackupLoginSettingUrl unless that is the same URL. Results are kept in static strings read
 * through the getters, which return "" until the responses have arrived.
 */
package com.ixbetro.shell;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.shell.utils.Log;
import com.ixbetro.util.HttpConnection;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreLoad {

    /**
     * All three stay "" until a successful response; _serverList is reset to "" when no resource
     * URL can be found in it.
     */
    private static String _listJson = "";
    private static String _serverId = "";
    private static String _serverList = "";

    private static void requestListJson(String url) {
        Log.i("PreLoad", "requestListJson ...BEGIN url=" + url);
        // The "?t=" timestamp makes each request URL unique, so caches cannot answer with an older
        // copy.
        HttpConnection _httpConnection = HttpConnection.create(url + "?t=" + System.currentTimeMillis(), new HttpConnection.CallbackListener() {
            @Override
            public void callBack(int aResponseCode, String aBody) {
                if (HttpURLConnection.HTTP_OK == aResponseCode) {
                    _listJson = aBody;
                    Log.i("PreLoad", "requestListJson SC_OK...END");
                } else {
                    Log.e("PreLoad", "requestListJson ...END responseCode=" + aResponseCode);
                }
            }
        });
        Map<String, String> headers = new HashMap<String, String>(1);
        headers.put("Accept-Encoding", "gzip, deflate");
        _httpConnection.setHeaders(headers);
        _httpConnection.exec(true);
    }

    private static void requestServerList(final String url) {
        Log.i("PreLoad", "requestServerList ...BEGIN url=" + url);
        HttpConnection _httpConnection = HttpConnection.create(url + "?t=" + System.currentTimeMillis(), new HttpConnection.CallbackListener() {
            @Override
            public void callBack(int aResponseCode, String aBody) {
                if (HttpURLConnection.HTTP_OK == aResponseCode) {
                    _serverList = aBody;
                    Log.i("PreLoad", "requestServerList SC_OK ...END");
                    int defServerId = getDefServerId();
                    // The saved id selects the entry; getListJsonUrl also records the chosen
                    // entry's id in _serverId.
                    String listJsonUrl = getListJsonUrl(_serverList, defServerId);

                    if (listJsonUrl != null) {
                        listJsonUrl = listJsonUrl.trim();
                        requestListJson(listJsonUrl + "Resources/list.json");
                    } else {
                        Log.i("PreLoad", "requestServerList 错误的服务器列表！ ...END");
                        _serverList = "";
                    }
                } else {
                    Log.e("PreLoad", "requestServerList ...END responseCode=" + aResponseCode);
                    String backupUrl = Config.instance().getString("BackupLoginSettingUrl", "");
                    // Retries with the backup URL, but stops once a request to the backup URL
                    // itself has failed.
                    if (!backupUrl.equals(url)) {
                        requestServerList(backupUrl);
                    }
                }
            }
        });
        Map<String, String> headers = new HashMap<String, String>(1);
        headers.put("Accept-Encoding", "gzip, deflate");
        _httpConnection.setHeaders(headers);
        _httpConnection.exec(true);
    }

    private static String getListJsonUrl(String serverList, int serverId) {
        // Returns the resUrl of the entry with a matching id at once. Otherwise it returns the
        // first entry's resUrl, and null for an empty array or a JSON error. Example: ids [5, 2]
        // with saved id 2 first records "5" at i=0, then returns entry 2 with _serverId "2"; saved
        // id 9 returns entry 5's resUrl with _serverId "5".
        String resUrl = null;
        String defaultResUrl = null;
        //{ "serversList": [ {"id": 2, "Name": "...", "IP": "...", "Port": "...", "resUrl": "..."},...
        try {
            JSONObject jsonServerList = new JSONObject(serverList);
            JSONArray jsonServers = jsonServerList.getJSONArray("serversList");
            for (int i = 0; i < jsonServers.length(); i++) {
                JSONObject jsonServer = jsonServers.getJSONObject(i);
                int ServerId = jsonServer.getInt("id");
                if (ServerId == serverId) {
                    resUrl = jsonServer.getString("resUrl");
                    _serverId = String.valueOf(ServerId);
                    Log.i("PreLoad", "resUrl=" + resUrl);
                    return resUrl;
                }

                if (i == 0) {
                    _serverId = String.valueOf(ServerId);
                    defaultResUrl = jsonServer.getString("resUrl");
                }
            }
            resUrl = defaultResUrl;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("PreLoad", "getListJsonUrl Error! serverId=" + serverId, e);
        }

        Log.i("PreLoad", "resUrl=" + resUrl);
        return resUrl;
    }

    private static int getDefServerId() {
        SharedPreferences preferences = IxbetroHelper.getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // Defaults to "0" when nothing is saved, which falls back to the first entry unless some
        // entry has id 0; a non-numeric stored value makes parseInt throw NumberFormatException.
        String defServerId = preferences.getString("defServerId", "0");
        Log.i("PreLoad", "getDefServerId defServerId=" + defServerId);
        return Integer.parseInt(defServerId);
    }

    public static void exe() {
        Log.i("PreLoad", "exe ...BEGIN");
        String loginSettingUrl = Config.instance().getString("LoginSettingUrl", "");
        requestServerList(loginSettingUrl);
    }

    public static String getServerList() {
        return _serverList;
    }

    public static String getListJson() {
        return _listJson;
    }

    public static String getResUrlServerId() {
        return _serverId;
    }

}
