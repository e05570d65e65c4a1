/*
 * Logs in to the chosen game server, whose id is the parameter. The id is stored with the login
 * delegate, and the id plus the delegate's login parameters are sent through HttpConnection. A
 * background thread meanwhile reads the server info to set the game-stat flag. The reply's JSON
 * fields become event args; code "0" completes the login and passes the body to the game. A
 * progress dialog, kept in fields across calls, appears only when the reply takes longer than 200
 * ms.
 */
package com.ixbetro.shell.listener.impl;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.ResoureUtil;
import com.ixbetro.util.StringUtil;
import com.selritra.api.EventArgs;
import com.selritra.api.SelritraAPI;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取认证信息事件<br/>
 * params:选择的游戏服务器ID
 * 
 *
 */
public class GetIdentityListener implements IToCallListener {

	/**
	 * Created on first need and reused by later calls; the user can cancel it.
	 */
	private ProgressDialog loading = null;
	/**
	 * True while a request waits for its reply; the delayed show reads it, so a quick reply never
	 * brings up the dialog.
	 */
	private boolean longTime = true;

	@Override
	public String toCall(String serverId) {
		// An empty id only prompts the user to pick a server.
		if (StringUtil.isEmpty(serverId)) {
			SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "selectServer"), Toast.LENGTH_SHORT);
		} else {
			IxbetroHelper.statStepOfStartUp(StepStat.StepType.SelectServer);
			// A non-numeric id makes Integer.valueOf throw before any request is made.
			int id = Integer.valueOf(serverId);
			SelritraAPI.getLoginDelegate().setSelectServerId(id);
			Map<String, String> data = SelritraAPI.getLoginDelegate().loginParams();

			// Without login parameters the user is asked to log in again and login restarts; the
			// login server is not contacted.
			if (null == data) {
				SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "loginAgain"), Toast.LENGTH_SHORT);
                SelritraAPI.getLoginHandler().onLogin(new EventArgs());
                return "";
			}

			// A "url" in the login parameters overrides the configured bridge address, and that
			// pair is still sent with the others after serverId.
			final String url = data.containsKey("url") ? data.get("url") : Config.instance().BridgeUrl;
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("serverId", String.valueOf(id)));
			for (Map.Entry<String, String> d : data.entrySet()) {
				params.add(new BasicNameValuePair(d.getKey(), d.getValue()));
			}

            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = SelritraAPI.getLoginDelegate().getSelectServerInfo(id);
                    try {
                        // A missing isOpenStat key is only logged and leaves the flag unchanged.
                        IxbetroHelper.isGameStat = jsonObject.getInt("isOpenStat") == 1;
                    } catch (JSONException e) {
                        Log.e("GetIdentityListener", "json 格式有误      json:" + jsonObject, e);
                    }
                }
            }).start();

			// If the dialog is still showing from an earlier call, this call only dismisses it and
			// sends nothing.
			if (null != loading && loading.isShowing()) {
				loading.dismiss();
			} else {
				longTime = true;
				// E.g. a reply at 150 ms sets longTime to false first, so the check at 200 ms
				// shows nothing.
				IxbetroHelper.getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (longTime) {
							if (loading == null) {
								loading = ProgressDialog.show(IxbetroHelper.getActivity(), "", ResoureUtil.getString(IxbetroHelper.getActivity(), "requestLoginServer"));
								loading.setCancelable(true);
							} else {
								loading.show();
							}
						}
					}
				}, 200);
				
				Log.e("postDelay", url);
				HttpConnection.create(url, params, new HttpConnection.CallbackListener() {

					@Override
					public void callBack(int httpCode, String body) {
						longTime = false;
						IxbetroHelper.getHandler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (loading != null && loading.isShowing()) {
									loading.dismiss();
								}
							}
						}, 100);
						// Anything other than HTTP 200 with a non-empty body shows the
						// connection-failed toast.
						if (httpCode == HttpURLConnection.HTTP_OK && !StringUtil.isEmpty(body)) {
							EventArgs args = new EventArgs();
							
							try {
								JSONObject json = new JSONObject(body);
								Iterator<String> keys = json.keys();
								while (keys.hasNext()) {
									String key = keys.next();
									args.addEventData(key, json.getString(key));
									
									Log.e("Bridge", "key:" + key);
								}
							} catch (JSONException e) {
								e.printStackTrace();
                                Log.e("GetIdentityListener", "json 格式有误      json:" + body, e);
							}

							// A parse error keeps the fields copied so far. The game gets the raw
							// body, not the args, and any code other than "0" shows the
							// login-failed toast.
							if ("0".equals(args.getEventData("code"))) {
								SelritraAPI.getLoginHandler().onLoginCompleted(args);
								IxbetroCom.callGameFunction(ToCallGame.IdentityResult.getValue(), body);

								
								IxbetroHelper.statStepOfStartUp(StepStat.StepType.BridgeLoginSuccess);
							} else {
								SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "LoginServerLoginFailed"), Toast.LENGTH_SHORT);
							}
						} else {
							SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(IxbetroHelper.getActivity(), "LoginServerConnectFailed"), Toast.LENGTH_SHORT);
						}

					}
				}).exec(true);
				
				// 日志记录
				IxbetroHelper.statStepOfStartUp(StepStat.StepType.BridgeLogin);
				IxbetroHelper.closeService();
			}
		}
		
		return "";
	}

}
