/*
 * Reports this device's MAC and IPv4 address, preferring WifiManager data when Wi-Fi is enabled.
 * Otherwise the MAC comes from scanning busybox ifconfig output and the IP from the first
 * non-loopback IPv4 address on any interface, and each method returns a fixed fallback string when
 * nothing is found.
 */
package com.ixbetro.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacAndIPAddress {

	private Context context;

	public MacAndIPAddress(Context context) {
		this.context = context;
	}

	public String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi.isWifiEnabled()) {
    		return wifi.getConnectionInfo().getMacAddress();
        }
        String result = getLocalMacAddressFromBusybox();
        if (result != null && !"".equals(result)) {
    		return result;
        }
        return "D4:6E:5C:5A:01:76";
	}

	private String getLocalMacAddressFromBusybox() {
		String result = "";
		// callCmd returns the first output line containing HWaddr, null if none matches, or "" if
		// running the command throws.
		result = callCmd("busybox ifconfig", "HWaddr");
		if (result == null) {
			return null;
		}

		if (result.length() > 0 && result.contains("HWaddr") == true) {
			// Keeps everything after "HWaddr" except the line's final character.
			result = result.substring(result.indexOf("HWaddr") + 6,
					result.length() - 1);
		}
		return result;
	}

	private String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// Skip output lines until one contains the filter
			while ((line = br.readLine()) != null
					&& line.contains(filter) == false) {
			}
			br.close();
			proc.destroy();

			// line is null here when no line matched, which getLocalMacAddressFromBusybox passes
			// on as null.
			result = line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getLocalIpAddress() {
		try {
	        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        if (wifi.isWifiEnabled()) {
	    		// The int holds the address with the first octet in the low byte: 0x0100A8C0 gives
	    		// 192, 168, 0, 1 below.
	    		int ipAddress = wifi.getConnectionInfo().getIpAddress();
	    		String ip = "";
	            ip += (ipAddress & 0xFF) + ".";  
	            ip += ((ipAddress >> 8) & 0xFF) + ".";  
	            ip += ((ipAddress >> 16) & 0xFF) + ".";  
	            ip += (ipAddress >> 24 & 0xFF);
				return ip;
	        }
			// Interfaces and their addresses are scanned in enumeration order, and the first match
			// wins.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			// Only a SocketException is caught here and falls through to the fallback; other
			// exceptions propagate.
			Log.e("MacAndIPAddress", ex.toString());
		}
		return "203.0.113.55";
	}
}
