/*
 * Login calls of the SDK bridge: server list and selection, player info, login params and two
 * login forms. Lookups return JSON objects, or single string values picked by key.
 */
package com.selritra.api;

import java.util.Map;

import org.json.JSONObject;

public interface ILoginDelegate
{
	public JSONObject getSelectServerInfo();

	public JSONObject getCurrentPlayerInfo();

	public void login(Map<String, String> params);

	public String getServerByKey(String key);

	public String getPlayerInfoByKey(String key);

	public void setAllServerList(String json);

	public void setSelectServerId(int id);

	public void setPlayerInfo(String json);

	public Map<String, String> loginParams();

	public JSONObject getAllServerInfo();

	public JSONObject getSelectServerInfo(int id);

	public void login(Map<String, String> loginParams, boolean needLogin);
}
