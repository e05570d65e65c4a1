/*
 * Sends startup-step reports to the statistics service and keeps the highest step the service has
 * accepted, per device, game, channel and client version. Both save overloads and saveSync build a
 * StepStat in send and post its form. The callback then compares the step with getSavedStep and
 * writes it only when it is higher. The same preferences file also holds one resource version
 * string, which getCurVersion reads and setNewVersion writes, and which no report method touches.
 */
package com.ixbetro.components.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.util.HttpConnection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 启动步骤统计：每个步骤以 action "startUpStep" 提交到统计服务，提交成功(HTTP 200)后记下已达到的最高步骤。
 */
public class StepStat implements StatData
{
	private static final String PREFS_FILE = "startup_steps";
	private static final String KEY_RES_VERSION = "resVersion";

	/**
	 * 启动步骤，值按启动的先后顺序递增。
	 */
	public enum StepType
	{
		/** 启动游戏 */
		StartUpGame(10000),
		/** 关闭LOGO页 */
		CloseLogo(11000),
		/** 显示SDK登录 */
		ShowSDKLogin(12000),
		/** SDK登录成功 */
		SDKLoginSuccess(12010),
		/** 检测到新版本 */
		APKVersionUpdate(19000),
		/** 开始下载新版本 */
		APKBeginDownload(19010),
		/** 新版本下载成功 */
		APKDownloadSuccess(19020),
		/** 新版本下载失败 */
		APKDownloadError(19030),
		/** 选择服务器 */
		SelectServer(20000),
		/** 登录桥服务器 */
		BridgeLogin(20010),
		/** 桥服务器登录成功 */
		BridgeLoginSuccess(20020),
		/** 开始下载资源 */
		ResBeginDownload(21010),
		/** 资源下载成功 */
		ResDownloadSuccess(21020),
		/** 资源下载失败 */
		ResDownloadError(21030),
		/** 资源加载成功 */
		LoadResSuccess(22000),
		/** 进入主场景 */
		EnterMainScence(23000),
		/** 第一次进入关卡 */
		FirstEnterGuan(24000);

		/**
		 * The code sent as the step field; larger values are later in startup.
		 */
		private final int value;

		StepType(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	/** 设备码 */
	public String uuid;
	public String gameKey;
	/** 渠道 */
	public String qdKey;
	/** 客户端版本 */
	public String version;
	/** 资源版本 */
	public String resVersion;
	/**
	 * Any int can be sent here through the int save overload, not only StepType values.
	 */
	public int step;

	private StepStat()
	{
	}

	public List<NameValuePair> toHttpParams()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "startUpStep"));
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gameKey", gameKey));
		params.add(new BasicNameValuePair("qdKey", qdKey));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("step", String.valueOf(step)));
		params.add(new BasicNameValuePair("resVersion", resVersion));
		return params;
	}

	private static String stepKey(String uuid, String gameKey, String qdKey, String version)
	{
		// Example: "u1", "g", "c" and "1.2" give "u1_g_c_1.2_step". The resource version is stored
		// in the same file but under the fixed key "resVersion".
		return uuid + "_" + gameKey + "_" + qdKey + "_" + version + "_step";
	}

	/**
	 * 取存档步骤，没有时为0
	 */
	public static int getSavedStep(Context context, String uuid, String gameKey, String qdKey, String version)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// The default 0 is below every StepType value, so the first accepted StepType step is
		// always saved. Example: when 12010 is saved and a report of 11000 is later accepted, the
		// saved value stays 12010.
		return sp.getInt(stepKey(uuid, gameKey, qdKey, version), 0);
	}

	public static void save(String url, Context context, String uuid, String gameKey, String qdKey, String version, StepType step, String resVersion)
	{
		send(url, context, uuid, gameKey, qdKey, version, step.getValue(), resVersion, true);
	}

	/**
	 * Takes a raw step number for steps outside StepType; it is sent and saved by the same rules.
	 */
	public static void save(String url, Context context, String uuid, String gameKey, String qdKey, String version, int step, String resVersion)
	{
		send(url, context, uuid, gameKey, qdKey, version, step, resVersion, true);
	}

	/**
	 * Same as save, but the post runs on the calling thread.
	 */
	public static void saveSync(String url, Context context, String uuid, String gameKey, String qdKey, String version, StepType step, String resVersion)
	{
		send(url, context, uuid, gameKey, qdKey, version, step.getValue(), resVersion, false);
	}

	/**
	 * async goes straight to exec: the two save overloads pass true and saveSync passes false. The
	 * callback reads and writes the saved step without any locking.
	 */
	private static void send(String url, final Context context, final String uuid, final String gameKey, final String qdKey, final String version, final int step, String resVersion, boolean async)
	{
		StepStat stepStat = new StepStat();
		stepStat.uuid = uuid;
		stepStat.gameKey = gameKey;
		stepStat.qdKey = qdKey;
		stepStat.version = version;
		stepStat.step = step;
		stepStat.resVersion = resVersion;
		HttpConnection.create(url, stepStat.toHttpParams(), new HttpConnection.CallbackListener()
		{
			@Override
			public void callBack(int responseCode, String responseText)
			{
				// Saved only after an HTTP 200, and only when past the saved step, so the saved
				// step never moves back when an earlier step is sent again.
				if (responseCode == HttpURLConnection.HTTP_OK && getSavedStep(context, uuid, gameKey, qdKey, version) < step)
				{
					SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
					sp.edit().putInt(stepKey(uuid, gameKey, qdKey, version), step).commit();
				}
			}
		}).exec(async);
	}

	/**
	 * 取保存的资源版本号，没有时为""
	 */
	public static String getCurVersion(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return sp.getString(KEY_RES_VERSION, "");
	}

	/**
	 * 保存新的资源版本号
	 */
	public static void setNewVersion(Context context, String version)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// commit writes the preferences before it returns, on the calling thread.
		sp.edit().putString(KEY_RES_VERSION, version).commit();
	}
}
