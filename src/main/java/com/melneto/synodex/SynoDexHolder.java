/*
 * Drives an in-app payment: init stores an app id and a context, then pay gathers device and
 * network details, signs them with an MD5 token, compresses them into one "data" parameter and
 * posts it to the order-creation endpoint. The static CreateOrderListener receives the reply,
 * closes the waiting dialog and, when the reply's code is 0, opens SynoDexWebViewActivity on a
 * page URL built from the returned order id and sign. The singleton and the listener share the
 * static context, loading dialog and handler, so init must run before pay, and onDestroy clears
 * the context and the dialog.
 */
package com.melneto.synodex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.melneto.synodex.activity.SynoDexWebViewActivity;
import com.melneto.synodex.util.CompressUtil;
import com.melneto.synodex.util.DeviceUtil;
import com.ixbetro.util.HttpConnection;
import com.ixbetro.shell.utils.MD5;
import com.melneto.synodex.util.NetUtils;
import com.melneto.synodex.util.Pair;
import com.melneto.synodex.util.SynoDexUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SynoDexHolder {
	private static final String TAG = SynoDexHolder.class.getSimpleName();
	/**
	 * Created when the class is loaded, so toasts and the activity start are posted to the looper
	 * of the thread that first touched SynoDexHolder.
	 */
	private static Handler handler = new Handler();
	private static SynoDexHolder thiz;
	private static Context context;
	private static ProgressDialog loading;
	private boolean isInit = false;
	private boolean isDebug = false;
	private String appId;
	private final static String createOrderUrl = "https://pay.payhost.example/alipay/createOrder.do";
	private final static String openAliPayUrl = "https://pay.payhost.example/alipay/webPay.do";

	private SynoDexHolder() {
	}

	/**
	 * Lazily builds the single instance on the first call; every later call returns that same
	 * object, so the flags and appId set through it persist.
	 */
	public static SynoDexHolder getInstance() {
		if (thiz == null) {
			thiz = new SynoDexHolder();
		}
		return thiz;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param appId
	 */
	public void init(Context context, String appId) {
		if (isDebug) {
			Log.d(TAG, " enter Init: appId = " + appId + " ,context = "
					+ context.getClass().toString());
		}
		this.appId = appId;
		SynoDexHolder.context = context;
		// Until this flag is set, pay returns without doing anything.
		isInit = true;
	}

	/**
	 * 设置调试模式
	 */
	public void setDebug() {
		isDebug = true;
	}

	/**
	 * 设置调试模式
	 * 
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		isDebug = debug;
	}

	public void onDestroy() {
		if (isDebug) {
			Log.d(TAG, "sdk onDestroy  begin!!");
		}
		// isInit is left true, so only the shared context and dialog references are dropped.
		if (isInit) {
			context = null;
			loading = null;
		}
		if (isDebug) {
			Log.d(TAG, "sdk onDestroy  end!!");
		}
	}

	/**
	 * 创建订单并打开充值页面
	 * 
	 * @param activity
	 * @param money
	 *            充值金额
	 * @param remark
	 *            备注信息
	 * @param notifyUrl
	 *            通知URL
	 * @param product
	 *            产品名称:魔法卡*1
	 * @param serverId
	 *            游戏服ID
	 * @param playerName
	 *            角色名称
	 * @param playerId
	 *            角色ID
	 * @param lvl
	 *            等级字符串
	 */
	public void pay(final Activity activity, float money, String remark,
			String notifyUrl, String product, String serverId,
			String playerName, String playerId, final String lvl) {
		if (isDebug) {
			Log.d(TAG, "");
		}
		if (!isInit) {
			return;
		}
		// 加载框正在显示时再次调用，只关闭加载框
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
			return;
		}
		// The dialog must be created or shown on the UI thread; the rest of pay keeps running on
		// the calling thread without waiting for it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loading == null) {
					loading = ProgressDialog.show(activity, "", "获取订单信息,waiting...");
					loading.setCancelable(true);
				} else {
					loading.show();
				}
			}
		});
		// 获取手机的各项信息
		String imei = DeviceUtil.getDeviceId(context);
		String networkType = NetUtils.getNetworkType(context);
		String ip = NetUtils.getLocalIpAddress(context);
		String mac = NetUtils.getLocalMacAddress(context);
		// The same money and time strings go into both the token and the map, e.g. 6f becomes
		// "6.0" in each, so the digest covers exactly the values sent.
		String payStr = String.valueOf(money);
		String timeStr = String.valueOf(System.currentTimeMillis());
		// The token is the MD5 of these ten values joined with no separator in this fixed order;
		// reordering the appends or changing any value gives a different token.
		StringBuilder sb = new StringBuilder();
		sb.append(appId);
		sb.append(imei);
		sb.append(networkType);
		sb.append(ip);
		sb.append(mac);
		sb.append(playerId);
		sb.append(serverId);
		sb.append(notifyUrl);
		sb.append(payStr);
		sb.append(timeStr);
		String token = MD5.digest(sb.toString());

		final Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);// 应用在平台的ID
		map.put("imei", imei);
		map.put("networkType", networkType);
		map.put("ip", ip);
		map.put("mac", mac);
		map.put("lvl", lvl);
		map.put("playerId", playerId);// 游戏角色ID
		map.put("playerName", playerName);
		map.put("serverId", serverId);// 游戏服务器ID
		map.put("productName", product);// 产品的名称
		map.put("notifyUrl", notifyUrl);// 通知游戏服务器的地址
		map.put("remark", remark);
		map.put("money", payStr);// 充值的金额
		map.put("device", "1");
		map.put("time", timeStr);
		map.put("token", token);

		List<Pair> params = new ArrayList<Pair>();
		try {
			// CompressUtil.compressMap turns the whole map into JSON, gzips it and Base64-encodes
			// it, and the result travels as the single "data" parameter.
			params.add(new Pair("data", CompressUtil.compressMap(map)));
		} catch (IOException e) {
			SynoDexUtil
					.showToast(handler, context, "处理数据出错，请重试", Toast.LENGTH_SHORT);
			return;
		}

		HttpConnection.create(createOrderUrl, params,
				new CreateOrderListener(activity)).exec(true);
	}

	/**
	 * 创建订单信息的回调
	 * 
	 */
	private static class CreateOrderListener implements
			HttpConnection.CallbackListener {
		private Activity activity;

		public CreateOrderListener(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Dismisses the waiting dialog first, then branches: an empty result gives a network
		 * toast; HTTP 200 with JSON code 0 opens the payment page; any other JSON code shows the
		 * reply's desc; malformed JSON or a missing orderId or desc ends in the generic error
		 * toast; any other HTTP code is logged and toasted.
		 */
		@Override
		public void callBack(int code, final String result) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// onDestroy may have dropped the dialog while the order was pending.
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					// Clearing the reference makes the next pay call build a fresh dialog for its
					// own activity rather than reuse this one.
					loading = null;
				}
			});

			if (SynoDexUtil.isEmpty(result)) {
				SynoDexUtil.showToast(handler, activity, "请检查网络后再重试！",
						Toast.LENGTH_SHORT);
				return;
			}

			if (code == 200) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						String orderId = jsonObject.getString("orderId");
						// optString yields an empty string when sign is absent, so the URL then
						// ends in "&thiz=" instead of throwing.
						String sign = jsonObject.optString("sign");
						final Intent intent = new Intent(activity, SynoDexWebViewActivity.class);
						intent.putExtra("url", new StringBuilder().append(openAliPayUrl)
								.append("?id=").append(orderId).append("&thiz=")
								.append(sign).toString());
						handler.post(new Runnable() {
							@Override
							public void run() {
								activity.startActivity(intent);
							}
						});
					} else {
						SynoDexUtil.showToast(handler, activity,
								jsonObject.getString("desc"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					Log.e(TAG, "", e);
					SynoDexUtil.showToast(handler, activity, "未知错误，请重试",
							Toast.LENGTH_SHORT);
				}
			} else {
				Log.e(TAG, "网络有问题：code:" + code + ",result:" + result);
				SynoDexUtil.showToast(handler, activity, "请检查网络，请重试",
						Toast.LENGTH_SHORT);
			}
		}
	}

}
