/*
 * Reads the game's keys and service endpoints once into a lazily built singleton. They come from
 * the raw "config" resource or, when the activity's isLoadData is set, from the Bundle its
 * loadData returns. The getString and getInt overrides read from that Bundle when one is present
 * and from BasicConfig otherwise. The constructors fill the final fields through those overrides
 * or from the Bundle directly, and each instance takes the device uuid.
 */
package com.ixbetro.shell;

import android.content.Context;
import android.os.Bundle;

import com.ixbetro.util.BasicConfig;
import com.ixbetro.util.DeviceUUID;

public class Config extends BasicConfig {

	private static Config _config;
	/**
	 * Not synchronized and built only on the first call, which needs IxbetroHelper.getActivity()
	 * to be non-null then. A later change to isLoadData has no effect.
	 */
	public static Config instance() {
		if (_config == null) {
			Context context = GameApplication.getContext();
			if (IxbetroHelper.getActivity().isLoadData){
				_config = new Config(context);
			}
			else
				_config = new Config(context, "config", "raw");
		}
		return _config;
	}

	private final Bundle bundle;

	public final String LoginSettingUrl;
	public final String BackupLoginSettingUrl;
	public final String createOrderUrl;
	public final String Service_Url;
	public final String BridgeUrl;
	public final String TrackPayOrderUrl;
	public final String QD_Key;
	public final String Game_Key;
	public final int QD_Code1;
	public final int QD_Code2;
	public final String PayRefIds;
	public final String uuid;

	/**
	 * bundle is set to null before the reads so the overridden getString goes to BasicConfig.
	 * BridgeUrl comes from the "AuthUrl" key, and a non-numeric QD_Code value makes parseInt
	 * throw.
	 */
	public Config(Context context, String rawName, String directory) {
		super(context, rawName, directory);

		bundle = null;

		LoginSettingUrl = getString("LoginSettingUrl", "");
		BackupLoginSettingUrl = getString("BackupLoginSettingUrl", "");
		createOrderUrl = getString("createOrderUrl", "");
		Service_Url = getString("Service_Url", "");
		BridgeUrl = getString("AuthUrl", "");
		TrackPayOrderUrl = getString("TrackPayOrderUrl", "");
		QD_Key = getString("QD_Key", "");
		Game_Key = getString("Game_Key", "");
		QD_Code1 = Integer.parseInt(getString("QD_Code1", "0"));
		QD_Code2 = Integer.parseInt(getString("QD_Code2", "0"));
		PayRefIds = getString("PayRefIds", "");
		uuid = DeviceUUID.obtain(context).getDeviceUUID();
	}

	public Config(Context context) {
		super(context, "config", "raw");
		bundle = IxbetroHelper.getActivity().loadData();
		if (bundle == null) {			//运维没有更新配置信息
			LoginSettingUrl = getString("LoginSettingUrl", "");
			BackupLoginSettingUrl = getString("BackupLoginSettingUrl", "");
			createOrderUrl = getString("createOrderUrl", "");
			Service_Url = getString("Service_Url", "");
			BridgeUrl = getString("AuthUrl", "");
			TrackPayOrderUrl = getString("TrackPayOrderUrl", "");
			QD_Key = getString("QD_Key", "");
			Game_Key = getString("Game_Key", "");
			QD_Code1 = Integer.parseInt(getString("QD_Code1", "0"));
			QD_Code2 = Integer.parseInt(getString("QD_Code2", "0"));
			PayRefIds = getString("PayRefIds", "");
			uuid = DeviceUUID.obtain(context).getDeviceUUID();
		}
		else {							//运维有更新配置信息，运维优先
			// Typed Bundle getters are used here. QD_Code1 and QD_Code2 must be stored as ints,
			// since a String "3" yields the default 0. Service_Url and Game_Key fall back to fixed
			// non-empty defaults.
			LoginSettingUrl = bundle.getString("LoginSettingUrl", "");
			BackupLoginSettingUrl = bundle.getString("BackupLoginSettingUrl", "");
			createOrderUrl = bundle.getString("createOrderUrl", "");
			Service_Url = bundle.getString("Service_Url", "https://service.example/service/services");
			BridgeUrl = bundle.getString("AuthUrl", "");
			TrackPayOrderUrl = bundle.getString("TrackPayOrderUrl", "");
			QD_Key = bundle.getString("QD_Key", "");
			Game_Key = bundle.getString("Game_Key", "Warship");
			QD_Code1 = bundle.getInt("QD_Code1", 0);
			QD_Code2 = bundle.getInt("QD_Code2", 0);
			PayRefIds = bundle.getString("PayRefIds", "");
			uuid = DeviceUUID.obtain(context).getDeviceUUID();
		}
	}

	@Override
	public int getInt(String key, int defaultValue) {
		if (bundle == null) {
			return super.getInt(key, defaultValue);
		}
		return bundle.getInt(key, defaultValue);

	}

	@Override
	public String getString(String key, String defaultValue) {
		if (bundle == null) {				//运维没有更新配置信息
			return super.getString(key, defaultValue);
		}
		// Any value type becomes text, so an Integer 5 gives "5"; only a missing or null entry
		// gives defaultValue.
		return bundle.get(key) != null ? String.valueOf(bundle.get(key))
				: defaultValue;
	}
}
