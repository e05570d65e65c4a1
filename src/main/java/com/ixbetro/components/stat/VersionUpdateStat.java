/*
 * Posts a version-update report to the statistics service. sendUpdateVersionToService copies its
 * arguments into a new instance and sends the form that toHttpParams builds. Unlike the install
 * and step reports, nothing is stored, whatever the response, so each call sends a new report.
 */
package com.ixbetro.components.stat;

import com.ixbetro.util.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 版本更新统计：用户选择下载新版本时提交(action "versionUpdate")；type 1 为自动下载，2 为手动下载。
 */
public class VersionUpdateStat implements StatData
{
	/** 当前版本 */
	public String version;
	/** 设备码 */
	public String uuid;
	public String gameKey;
	/** 渠道 */
	public String qdKey;
	/** 要更新到的版本 */
	public String newVersion;
	public int type;

	private VersionUpdateStat()
	{
	}

	public List<NameValuePair> toHttpParams()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "versionUpdate"));
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gameKey", gameKey));
		params.add(new BasicNameValuePair("qdKey", qdKey));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("newVersion", newVersion));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		return params;
	}

	/**
	 * The argument order differs from the other report classes: version comes before uuid. No
	 * Context is taken because nothing is saved.
	 */
	public static void sendUpdateVersionToService(String url, String version, String uuid, String gameKey, String qdKey, String newVersion, int type)
	{
		VersionUpdateStat versionUpdateStat = new VersionUpdateStat();
		versionUpdateStat.version = version;
		versionUpdateStat.uuid = uuid;
		versionUpdateStat.gameKey = gameKey;
		versionUpdateStat.qdKey = qdKey;
		versionUpdateStat.newVersion = newVersion;
		versionUpdateStat.type = type;
		HttpConnection.create(url, versionUpdateStat.toHttpParams(), new HttpConnection.CallbackListener()
		{
			// The response is ignored, so a failed post is neither retried nor recorded.
			@Override
			public void callBack(int responseCode, String responseText)
			{
			}
		}).exec(true);
	}
}
