/*
 * Holds one game-step report and turns it into the name-value pairs sent as HTTP parameters.
 * Instances come only from the two obtain factories. One takes every player value from its
 * arguments; the other reads them from Config, the current activity and the login delegate. Both
 * take the two channel codes from Config.
 */
package com.ixbetro.shell.stat;

import com.ixbetro.components.stat.StatData;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.util.StringUtil;
import com.selritra.api.SelritraAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameStatData implements StatData
{
	/** 设备码 */
	public String uuid;
	/** 游戏内的区服id */
	public int serverId;
	/** 当前角色名 */
	public String playerName;
	/** 当前角色等级 */
	public int lvl;
	/** 身份 id */
	public String identityId;
	/** 渠道号 */
	public int qdCode1;
	/**
	 * Second channel code; both codes are sent as decimal strings.
	 */
	public int qdCode2;

	public int step;

	/**
	 * Private, so instances are built only through obtain.
	 */
	private GameStatData()
	{
	}

	/**
	 * Every field is sent, with "action" fixed to "gameStep"; int fields are converted with
	 * String.valueOf.
	 */
	public List<NameValuePair> toHttpParams()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "gameStep"));
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("serverId", String.valueOf(serverId)));
		params.add(new BasicNameValuePair("playerName", playerName));
		params.add(new BasicNameValuePair("lvl", String.valueOf(lvl)));
		params.add(new BasicNameValuePair("identityId", identityId));
		params.add(new BasicNameValuePair("step", String.valueOf(step)));
		params.add(new BasicNameValuePair("qdCode1", String.valueOf(qdCode1)));
		params.add(new BasicNameValuePair("qdCode2", String.valueOf(qdCode2)));
		return params;
	}

	public static StatData obtain(String uuid, int serverId, String playerName, int lvl, String identityId, int step)
	{
		GameStatData gameStatData = new GameStatData();
		gameStatData.uuid = uuid;
		gameStatData.identityId = identityId;
		gameStatData.lvl = lvl;
		gameStatData.playerName = playerName;
		gameStatData.step = step;
		gameStatData.serverId = serverId;
		gameStatData.qdCode1 = Config.instance().QD_Code1;
		gameStatData.qdCode2 = Config.instance().QD_Code2;
		return gameStatData;
	}

	/**
	 * Used by GameStat.save, which supplies only the step.
	 */
	public static StatData obtain(int step)
	{
		GameStatData gameStatData = new GameStatData();
		gameStatData.uuid = Config.instance().uuid;
		gameStatData.identityId = IxbetroHelper.getActivity().getIdentityId();

		// Level is parsed only when the login delegate's value passes StringUtil.isNumber;
		// otherwise lvl keeps its default of 0.
		if (StringUtil.isNumber(SelritraAPI.getLoginDelegate().getPlayerInfoByKey("lvl")))
		{
			gameStatData.lvl = Integer.valueOf(SelritraAPI.getLoginDelegate().getPlayerInfoByKey("lvl"));
		}
		gameStatData.playerName = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("playerName");

		gameStatData.step = step;
		gameStatData.serverId = IxbetroHelper.getActivity().getServerId();
		gameStatData.qdCode1 = Config.instance().QD_Code1;
		gameStatData.qdCode2 = Config.instance().QD_Code2;
		return gameStatData;
	}

}
