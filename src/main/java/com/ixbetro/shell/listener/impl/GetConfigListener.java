/*
 * Answers configuration lookups by key. Keys held in the local map come first, then "uuid" from
 * Config, the device id for "imei" and the MAC address for "mac". Any other key falls through to
 * the Config store, with an empty-string default.
 */
package com.ixbetro.shell.listener.impl;

import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.utils.DeviceUtil;
import com.melneto.synodex.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取配置值：<br/>
 * appId、userId、channelId、gameName 返回本类保存的值（默认为空）<br/>
 * uuid、imei、mac 返回配置或设备中的值<br/>
 * 其余键从 Config 中读取
 */
public class GetConfigListener implements IToCallListener {

	/**
	 * Seeded with four keys set to empty strings; putPushService and putGameName add or overwrite
	 * entries, and any key held here hides a Config value of the same name.
	 */
	private Map<String, String> eventArgs = new HashMap<String, String>(4);
	
	public GetConfigListener(){
		eventArgs.put("appId", "");
		eventArgs.put("userId", "");
		eventArgs.put("channelId", "");
		eventArgs.put("gameName", "");
	}
	
	@Override
	public String toCall(String params) {
		if (eventArgs.containsKey(params)) {
			return eventArgs.get(params);
		} else if ("uuid".equals(params)) {
			return Config.instance().uuid;
        } else if ("imei".equals(params)) {
            return DeviceUtil.getDeviceIdOrAndroidId(IxbetroHelper.getActivity());
		} else if ("mac".equals(params)) {
			return NetUtils.getLocalMacAddress(IxbetroHelper.getActivity());
		}
		return Config.instance().getString(params, "");
	}
	
	public void putPushService(String service, String state){
		eventArgs.put(service, state);
	}
	
	public void putGameName(String name) {
		eventArgs.put("gameName", name);
	}

}
