/*
 * Reports an install to the statistics service at most once per device, game, channel and version.
 * isSaved reads a flag stored under a key built from those four values. save posts the form, and
 * after an HTTP 200 it sets that flag and records the version as the last installed one, which
 * getOldVersion returns for a later report's oldVersion. save does not check the flag itself, so
 * repeats are avoided only when isSaved is checked first.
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
 * 安装统计：每个设备、游戏、渠道和版本只提交一次(action "installed")；type 1 为首次安装，3 为升级安装。
 */
public class InstalledStat implements StatData
{
	private static final String PREFS_FILE = "installed_stat";
	private static final String KEY_INSTALLED_VERSION = "installedVersion";

	/** 设备码 */
	public String uuid;
	public String gameKey;
	/** 渠道 */
	public String qdKey;
	/** 当前版本 */
	public String version;
	public int type;
	/** 之前安装的版本 */
	public String oldVersion;

	private InstalledStat()
	{
	}

	public List<NameValuePair> toHttpParams()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "installed"));
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gameKey", gameKey));
		params.add(new BasicNameValuePair("qdKey", qdKey));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("oldVersion", oldVersion));
		return params;
	}

	/**
	 * Example: uuid "u1", gameKey "g", qdKey "c" and version "1.2" give "u1_g_c_1.2_installed". A
	 * null part becomes the text "null" in the key.
	 */
	private static String savedKey(String uuid, String gameKey, String qdKey, String version)
	{
		return uuid + "_" + gameKey + "_" + qdKey + "_" + version + "_installed";
	}

	/**
	 * 该版本的安装是否已提交
	 */
	public static boolean isSaved(Context context, String uuid, String gameKey, String qdKey, String version)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return sp.getBoolean(savedKey(uuid, gameKey, qdKey, version), false);
	}

	/**
	 * 上次提交过的安装版本，没有时为""
	 */
	public static String getOldVersion(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// Reads the version written together with the flag after a successful report, so it
		// changes only when the service accepts a report.
		return sp.getString(KEY_INSTALLED_VERSION, "");
	}

	/**
	 * type and oldVersion are only sent and never saved. The callback captures the other arguments
	 * so it can build the same key once the post finishes.
	 */
	public static void save(String url, final Context context, final String uuid, final String gameKey, final String qdKey, final String version, int type, String oldVersion)
	{
		InstalledStat installedStat = new InstalledStat();
		installedStat.uuid = uuid;
		installedStat.gameKey = gameKey;
		installedStat.qdKey = qdKey;
		installedStat.version = version;
		installedStat.type = type;
		installedStat.oldVersion = oldVersion;
		HttpConnection.create(url, installedStat.toHttpParams(), new HttpConnection.CallbackListener()
		{
			@Override
			public void callBack(int responseCode, String responseText)
			{
				// Remembered only after an HTTP 200, so a failed report is sent again on the next
				// start.
				if (responseCode == HttpURLConnection.HTTP_OK)
				{
					SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
					// The flag and the last version are written in one commit, so they are stored
					// together.
					sp.edit().putBoolean(savedKey(uuid, gameKey, qdKey, version), true)
							.putString(KEY_INSTALLED_VERSION, version).commit();
				}
			}
		}).exec(true);
	}
}
