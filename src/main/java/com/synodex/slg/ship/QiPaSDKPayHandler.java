/*
 * Turns the game's pay request into an order at the order bridge and then into a pay call to the
 * SDK. The HTTP answer arrives on a background thread, so the SDK call is moved to the activity's
 * UI thread, while a failure shows a toast through the common delegate. Pay results are only
 * logged.
 */
package com.synodex.slg.ship;

import android.util.Log;
import android.widget.Toast;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.Config;
import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.ResoureUtil;
import com.selritra.api.EventArgs;
import com.selritra.api.IPayHandler;
import com.selritra.api.SelritraAPI;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QiPaSDKPayHandler implements IPayHandler
{
	/**
	 * Read from the pay args in this order and sent under the same names.
	 */
	private static final String[] PAY_KEYS = {"money", "payRefId", "productName"};
	private Ixbetro_QiPaSDKActivity activity;
	public QiPaSDKPayHandler(Ixbetro_QiPaSDKActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * args holds the pay channels and the game's pay JSON; its money, payRefId and productName go
	 * to the bridge with the login params and serverId, and the order it answers goes to the
	 * SDK's pay.
	 */
	@Override
	public void onPay(final EventArgs args)
	{
		Log.e("QiPaShell","============onPay============");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : PAY_KEYS) {
			params.add(new BasicNameValuePair(key, args.getEventData(key)));
		}
		// Login params follow the pay keys in the same list, so a key present in both is sent
		// twice.
		for (Map.Entry<String, String> d : SelritraAPI.getLoginDelegate().loginParams().entrySet()) {
			params.add(new BasicNameValuePair(d.getKey(), d.getValue()));
		}
		params.add(new BasicNameValuePair("serverId", String.valueOf(BaseActivity.getServerId())));

		HttpConnection.create(Config.instance().createOrderUrl, params, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int code, String body) {
				try {
					// A failed connection gives an empty body, which fails to parse here and falls
					// through to the toast.
					JSONObject json = new JSONObject(body);
					// Both HTTP 200 and code "0" are needed; optString gives "" for a missing
					// code.
					if (code == 200 && "0".equals(json.optString("code"))) {
						final JSONObject payInfor = new JSONObject();
						// getString throws when orderId is absent, so an accepted answer without
						// it also ends in the toast.
						payInfor.put("order_id", json.getString("orderId"));
						payInfor.put("money", args.getEventData("money"));
						payInfor.put("goods_id", args.getEventData("payRefId"));
						payInfor.put("goods_name", args.getEventData("productName"));
						payInfor.put("service_id", String.valueOf(BaseActivity.getServerId()));
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SuperHelper.geApi().pay(payInfor, payListen);
							}
						});
						// Success skips the failure log and the toast below.
						return;
					}
				} catch (JSONException e) {
					Log.e("QiPaShell", "订单数据有误  body:" + body, e);
				}
				Log.e("QiPaShell", "创建订单失败 code:" + code + " body:" + body);
				SelritraAPI.getCommonDelegate().showToast(ResoureUtil.getString(activity, "errorResponse"), Toast.LENGTH_SHORT);
			}
		}).exec(true);
	}

	/**
	 * Shared by every pay call; all three results are only logged, defeat and pay_defeat with the
	 * same text.
	 */
	private final PayListen payListen = new PayListen() {
		@Override
		public void defeat(String s) {
			Log.e("QiPaShell","支付失败"+s);
		}

		@Override
		public void pay_success(String s) {
			Log.e("QiPaShell","支付成功"+s);
		}

		@Override
		public void pay_defeat(String s) {
			Log.e("QiPaShell","支付失败"+s);
		}
	};
}
