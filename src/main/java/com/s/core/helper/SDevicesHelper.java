/*
 * Reads device details from Android system services and network interfaces for a given context.
 * Most getters wrap the lookup in a try and return null when it throws, for example when a
 * permission is missing or a service is not there. getScreenResolution, getNetworkType and
 * getAndroidId call the platform directly, without such a try.
 */
package com.s.core.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息助手，设备不提供的信息（无权限、无网络）返回null
 */
public final class SDevicesHelper {
	private Context context;

	public SDevicesHelper(Context context) {
		this.context = context;
	}

	/**
	 * Looked up on each call, with no caching; a null result makes the callers' try blocks return
	 * null.
	 */
	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 设备ID（IMEI）
	 */
	public String getDevicesId() {
		// Any exception, such as a SecurityException when the phone-state permission is missing,
		// turns into a null result.
		try {
			return getTelephonyManager().getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Mac地址
	 */
	public String getMacAddress() {
		try {
			// Goes through the application context to reach the Wi-Fi service; a null manager or
			// null connection info ends in the catch and gives null.
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 屏幕分辨率：宽、分隔符、高
	 */
	public String getScreenResolution(String separator) {
		// The display metrics come from the context's resources, so they reflect its current
		// orientation.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// With a width of 1080, "x" as the separator and a height of 1920, the result is
		// "1080x1920".
		return metrics.widthPixels + separator + metrics.heightPixels;
	}

	/**
	 * 网络类型，如 WIFI、MOBILE；无网络时为null
	 */
	public String getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network both give a null info, which the next line turns
		// into null.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		// Only a connected network gives its type name; a network that is present but not
		// connected also returns null.
		return info != null && info.isConnected() ? info.getTypeName() : null;
	}

	/**
	 * 网络提供商标识（IMSI）
	 */
	public String getSubscriberId() {
		try {
			return getTelephonyManager().getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 设备IP（第一个非回环的IPv4地址）
	 */
	public String getIPAddress() {
		// Interfaces and their addresses are walked in the order the system lists them, and the
		// first match wins.
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// Loopback addresses and IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Enumeration errors are printed and the method falls through to null, as it also does
			// when no address matches.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Android ID
	 */
	public String getAndroidId() {
		// Not wrapped in a try, unlike the telephony getters.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 手机号
	 */
	public String getPhoneNumber() {
		// Returns null when reading the line number throws.
		try {
			return getTelephonyManager().getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}
}
