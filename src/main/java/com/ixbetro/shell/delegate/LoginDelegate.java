/*
 * Holds the login session state that the game side feeds in: the parsed server list keyed by
 * server id, the selected server id and the player JSON. setAllServerList must run before server
 * lookups return anything, and it also passes the list's recharge channel URL on to the pay
 * delegate. login adds the game key to the parameters, keeps them for loginParams, notifies the
 * game of success and then records the startup step.
 */
package com.ixbetro.shell.delegate;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.ToCallGame;
import com.selritra.api.ILoginDelegate;
import com.selritra.api.SelritraAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆代理类
 */
public class LoginDelegate implements ILoginDelegate {
    private JSONObject serverJson = null;
    private JSONObject playerJson = null;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, JSONObject> serverMap = new HashMap<Integer, JSONObject>();
    private Map<String, String> params;
    /**
     * Starts at 0, so before setSelectServerId is called getSelectServerInfo returns the server
     * stored under id 0, or null if there is none.
     */
    private int serverId = 0;

    /**
     * 获取已选中的服务器信息
     *
     * @return
     */
    @Override
    public JSONObject getSelectServerInfo() {
        return serverMap.get(serverId);
    }

    @Override
    public JSONObject getCurrentPlayerInfo() {
        return playerJson;
    }

    @Override
    public void login(Map<String, String> newParams) {
        // Writes the game key into the caller's own map, which is then kept by reference for
        // loginParams.
        newParams.put("gameKey", Config.instance().Game_Key);
        this.params = newParams;
        IxbetroCom.callGameFunction(ToCallGame.LoginSuccess.getValue(), null);
        IxbetroHelper.statStepOfStartUp(StepStat.StepType.SDKLoginSuccess);
    }

    @Override
    public String getServerByKey(String key) {
        JSONObject json = getSelectServerInfo();
        // Returns null when the selected id has no server in the map, but an empty string when the
        // server exists and lacks the key.
        if (json != null) {
            return json.optString(key, "");
        }
        return null;
    }

    @Override
    public String getPlayerInfoByKey(String key) {
        // Returns null before any player JSON has been parsed, and an empty string for a missing
        // key afterwards.
        if (playerJson != null) {
            return playerJson.optString(key, "");
        }
        return null;
    }

    /**
     * 设置所有的服务器信息
     *
     * @param json
     */
    @Override
    public void setAllServerList(String json) {
        try {
            serverJson = new JSONObject(json);
            // A missing or non-array serversList throws before the map is cleared, so the previous
            // servers stay while serverJson already holds the new object.
            JSONArray serversJson = serverJson.getJSONArray("serversList");
            serverMap.clear();
            for (int i = 0; i < serversJson.length(); i++) {
                JSONObject object = serversJson.getJSONObject(i);
                serverMap.put(object.optInt("id", 0), object);
            }
            // Reached only after every server is stored. A missing rechargeChannelUrl throws here,
            // so the pay delegate gets no URL while the new server map stays in place.
            SelritraAPI.getPayDelegate().setPayChannelUrl(serverJson.getString("rechargeChannelUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("LoginDelegate", "serverJson:" + json, e);
        }
    }

    /**
     * 设置已选的服务器id
     *
     * @param id
     */
    @Override
    public void setSelectServerId(int id) {
        this.serverId = id;
    }

    /**
     * 设置角色信息
     *
     * @param json
     */
    @Override
    public void setPlayerInfo(String json) {
        try {
            // On a parse error the assignment never happens and playerJson keeps its previous
            // value.
            playerJson = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("LoginDelegate", "playerJson:" + json, e);
        }
    }

    @Override
    public Map<String, String> loginParams() {
        return params;
    }

    /**
     * 获取服务器列表信息
     *
     * @return
     */
    @Override
    public JSONObject getAllServerInfo() {
        return serverJson;
    }

    /**
     * 获取指定的服务器信息
     *
     * @param id
     * @return
     */
    @Override
    public JSONObject getSelectServerInfo(int id) {
        // Looks up any server by id regardless of the current selection, and returns null if that
        // id was never stored.
        return serverMap.get(id);
    }

    @Override
    public void login(Map<String, String> loginParams, boolean needLogin) {
        //do nothing
    }

    public int getSelectedServerId() {
        return serverId;
    }
}
