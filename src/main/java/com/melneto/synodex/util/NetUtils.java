/*
 * Gathers the MAC address, IP address and network type that the pay request sends, plus a simple
 * connectivity check. MAC and IP lookups use Wi-Fi information when Wi-Fi is enabled and otherwise
 * fall back to a busybox ifconfig scan or the network interface list; several methods return "0"
 * when nothing is found.
 */
package com.melneto.synodex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * * @Description: 获取客户端MAC地址、IP地址和网络类型
 */
public class NetUtils {
	/**
	 * getNetworkType returns this when there is no connected network or its type is neither Wi-Fi
	 * nor mobile.
	 */
	public static final String NETWORKTYPE_INVALID = "";
	public static final String NETWORKTYPE_WAP = "WAP";
	public static final String NETWORKTYPE_2G = "2G";
	public static final String NETWORKTYPE_3G = "3G";
	public static final String NETWORKTYPE_WIFI = "WIFI";

	/**
	 * 获取本机Mac地址
	 */

	public static String getLocalMacAddress(final Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// When Wi-Fi is enabled, the WifiInfo MAC is returned as is, even if the radio is not
		// connected to a network.
		if (wifiManager.isWifiEnabled()) {
			return wifiManager.getConnectionInfo().getMacAddress();
		}
		String macAddress = getLocalMacAddressFromBusybox();
		// Both null and empty results fall through to "0".
		if (macAddress != null && !"".equals(macAddress)) {
			return macAddress;
		}
		return "0";
	}

	private static String getLocalMacAddressFromBusybox() {
		String result = callCmd("busybox ifconfig", "HWaddr");
		// null means no output line contained HWaddr.
		if (result == null) {
			return "0";
		}
		if (result.length() > 0 && result.contains("HWaddr")) {
			// Keeps everything after the HWaddr label and drops the line's last character; e.g.
			// "eth0 HWaddr 00:11:22:33:44:55 " gives " 00:11:22:33:44:55" with its leading space.
			result = result.substring(result.indexOf("HWaddr") + 6,
					result.length() - 1);
		}
		return result;
	}

	/**
	 * 执行命令，返回输出中第一行包含filter的内容，没有则返回null
	 */
	private static String callCmd(String cmd, String filter) {
		// Returns the first output line containing filter, null if the output ends without one, or
		// "0" when starting or reading the process throws.
		String defaultResult = "0";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);
			// The empty loop body only advances; it stops on the first matching line or at the end
			// of output, and in the latter case line is left null.
			while ((line = br.readLine()) != null && line.contains(filter) == false) {
			}
			br.close();
			proc.destroy();
			return line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultResult;
	}

	/**
	 * 获取本机IP地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalIpAddress(final Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// 判断wifi是否开启
			if (wifiManager.isWifiEnabled()) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF)
						+ "." + ((ipAddress >> 16) & 0xFF) + "."
						+ (ipAddress >> 24 & 0xFF);
			} else {
				// Without Wi-Fi, returns the first non-loopback IPv4 address in interface
				// enumeration order.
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
			}
		} catch (SocketException ex) {
			Log.e("MacAndIPAddress", ex.toString());
		}
		// Reached when no IPv4 address is found or the interface listing throws.
		return "0";
	}

	/**
	 * 检测网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetWorkStatus(Context context) {
		boolean result;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// True only when there is an active network and it reports itself available; a connected
		// state is not required here.
		if (netinfo != null && netinfo.isAvailable()) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 判断网络类型
	 * 
	 * @param context
	 * @return NETWORKTYPE_INVALID 网络无效, NETWORKTYPE_WIFI wifi,
	 *         移动网络时为 NETWORKTYPE_2G、NETWORKTYPE_3G 或 NETWORKTYPE_WAP
	 */
	public static String getNetworkType(Context context) {
		String str = NETWORKTYPE_INVALID;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			String type = info.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {// WIFI
				str = NETWORKTYPE_WIFI;
			} else if (type.equalsIgnoreCase("MOBILE")) {// MOBILE分为下面3种
				// A mobile network with a default proxy host is reported as WAP; without one, the
				// radio technology decides between 3G and 2G.
				String proxyHost = Proxy.getDefaultHost();
				if (proxyHost == null || "".equals(proxyHost)) {
					if (isFastMobileNetwork(context)) {
						str = NETWORKTYPE_3G;
					} else {
						str = NETWORKTYPE_2G;
					}
				} else {
					str = NETWORKTYPE_WAP;
				}
			}
		}
		return str;
	}

	/**
	 * Using Android api to determine if the network is a fast connection.
	 */
	private static boolean isFastMobileNetwork(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// The listed 3G-class types return true; 1xRTT, CDMA, EDGE, GPRS, IDEN, UNKNOWN and any
		// unlisted type return false.
		switch (telephonyManager.getNetworkType()) {

		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			return false;
		}
	}
}
