/*
 * Reports a player's game step to a server only when it goes past the step already stored locally.
 * The new step is recorded in private preferences once the server answers HTTP 200. Keys join an
 * id, the identity id and "_step", so each identity keeps its own highest reported step.
 */
package com.ixbetro.shell.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.components.stat.StatData;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.util.HttpConnection;

import java.net.HttpURLConnection;

public class GameStat
{
	private static final String PREFS_FILE = "game_steps";

	/**
	 * 取存档步骤
	 * 
	 * @param context
	 * @param rid
	 */
	public static int getSavedStep(Context context, String rid)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return sp.getInt(rid + "_" + IxbetroHelper.getActivity().getIdentityId() + "_step", 0);
	}

	public static void save(final Context context, String httpurl, final int step)
	{
		int savedStep = getSavedStep(context,Config.instance().uuid);
		// For example, with 3 stored, step 5 is sent and step 3 or lower sends nothing; a missing
		// key reads as 0.
		if (savedStep < step)
		{
			StatData statData = GameStatData.obtain(step);
			HttpConnection.create(httpurl, statData.toHttpParams(), new HttpConnection.CallbackListener()
			{
				@Override
				public void callBack(int responseCode, String responseText)
				{
					if (responseCode == HttpURLConnection.HTTP_OK)
					{
						SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
						String key = Config.instance().uuid + "_" + IxbetroHelper.getActivity().getIdentityId() + "_step";
						sp.edit().putInt(key, step).commit();
					}
				}
			}).exec(true);
		}
	}
}
