/*
 * Stand-in for the QiPa SuperSDK's SuperHelper (sign-in and billing SDK). No SDK service here:
 * login answers at once with a new user id and token, logout() plays the SDK's logout, role data
 * is kept, pay answers unpaid unless a test set it paid with setPaid(true), and EndGame asks on the
 * activity given to activity_creat. Listeners are answered on the calling thread.
 */
package com.supersdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperHelper {
	private static final String TAG = "SuperHelper";
	private static final SuperHelper thiz = new SuperHelper();
	private static final AtomicInteger userCount = new AtomicInteger(10000);
	private static volatile boolean paid = false;

	private Activity activity;
	private LogoutListen logoutListen;
	private GameInfor lastGameInfor;
	private JSONObject lastPayInfor;

	private SuperHelper() {
	}

	public static SuperHelper geApi() {
		return thiz;
	}

	/**
	 * For tests only: whether pay answers paid (pay_success) or unpaid (pay_defeat, the default).
	 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void activity_creat(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
	}

	public void login(LoginListen listen) {
		JSONObject json = new JSONObject();
		try {
			json.put("super_user_id", String.valueOf(userCount.incrementAndGet()));
			json.put("token", UUID.randomUUID().toString().replace("-", ""));
		} catch (JSONException e) {
			listen.login_defeat(e.getMessage());
			return;
		}
		listen.login_success(json.toString());
	}

	public void register_logoutListen(LogoutListen listen) {
		logoutListen = listen;
	}

	/**
	 * Plays the user signing out in the SDK: the registered LogoutListen hears logout_success.
	 */
	public void logout() {
		if (logoutListen != null) {
			logoutListen.logout_success("logout");
		}
	}

	public void setData(GameInfor gameInfor, GameInforListen listen) {
		lastGameInfor = gameInfor;
		listen.game_info_success(gameInfor.getRole_type());
	}

	public GameInfor getLastGameInfor() {
		return lastGameInfor;
	}

	public void canEnter(GameInfor gameInfor, CanEnterListen listen) {
		listen.canEnterListen(true);
	}

	/**
	 * payInfor holds the order (order_id) and what is bought; the answer names the order.
	 */
	public void pay(JSONObject payInfor, PayListen listen) {
		lastPayInfor = payInfor;
		Log.d(TAG, "pay " + payInfor);
		if (paid) {
			listen.pay_success(payInfor.optString("order_id"));
		} else {
			listen.pay_defeat("unpaid " + payInfor.optString("order_id"));
		}
	}

	public JSONObject getLastPayInfor() {
		return lastPayInfor;
	}

	public void EndGame(final LogoutGameListen listen) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								listen.confirm();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								listen.cancel();
							}
						}).show();
			}
		});
	}

	// The lifecycle calls below have nothing to do in the stand-in: there is no SDK UI or service.

	public void activity_start() {
	}

	public void activity_restart() {
	}

	public void activity_resume() {
	}

	public void activity_pause() {
	}

	public void activity_stop() {
	}

	public void activity_destroy() {
	}

	public void activity_newIntent(Intent intent) {
	}

	public void activity_save_instance_state(Bundle outState) {
	}

	public void activity_restore_instance_state(Bundle savedInstanceState) {
	}

	public void activity_Result(int requestCode, int resultCode, Intent data) {
	}

	public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void activity_configurationChanged(Configuration newConfig) {
	}
}
