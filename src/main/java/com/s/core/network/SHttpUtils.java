/*
 * Builds and starts asynchronous HTTP requests that all share one AsyncHttpClient. Every overload
 * funnels into the six-argument request, with missing params passed as null and default fields on
 * unless isNeeddefault is false. requestWithPath first builds a full URL from the API base, the
 * app short name, the path and the platform key. When defaults are on, app, device and platform
 * fields are added to the caller's params. Each call is then logged, wrapped in an SRequest, given
 * the shared client and started, and the SRequest is returned so the caller can cancel it.
 */
package com.s.core.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.s.core.common.SConsts;
import com.s.core.common.SDataCenter;
import com.s.core.common.SLog;
import com.s.core.common.SMap;
import com.s.core.helper.SDevicesHelper;
import com.s.core.helper.SPackageInfoHelper;
import com.s.core.plugin.SPluginManager;
import com.s.core.plugin.platform.SPluginPlatform;

import java.util.Map;

public final class SHttpUtils {
	/**
	 * A single client shared by every request made here, so the requests do not each create their
	 * own.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static SRequest request(Context context, final int method,
			String url, SRequestListenner listenner) {
		return request(context, method, url, listenner, true);
	}

	public static SRequest request(Context context, final int method,
			String url, SRequestListenner listenner, boolean isNeeddefault) {
		return request(context, method, url, null, listenner, isNeeddefault);
	}

	public static SRequest request(Context context, final int method,
			String url, Map<String, String> params, SRequestListenner listenner) {
		return request(context, method, url, params, listenner, true);
	}

	public static SRequest request(Context context, final int method,
			String url, Map<String, String> params,
			SRequestListenner listenner, boolean isNeeddefault) {
		// The map is wrapped in SMap so it can be logged as a query string and later handed to
		// SRequest through getMap.
		SMap<String, String> smap = new SMap<String, String>(params);
		if (isNeeddefault) {
			SPackageInfoHelper infoHelper = new SPackageInfoHelper(context);
			// 应用程序顺序号（versionCode）
			smap.put("vcode", infoHelper.getVersionCode() + "");
			// 应用程序版本号（versionName）
			smap.put("vname", infoHelper.getVersionName());
			// 应用程序包名
			smap.put("app_identifier", infoHelper.getPackageName());
			// 应用程序名称
			smap.put("app_name", infoHelper.getAppName());
			// 应用程序发布渠道
			smap.put("chid", infoHelper.attainChannelFromMETAINF());
			// 平台SDK版本号 (AARIF)
			SPluginPlatform _plugin = (SPluginPlatform) SPluginManager
					.getInstance().getPluginByClass(SPluginPlatform.class);
			// Default fields need the platform plugin; without it nothing is sent and a
			// RuntimeException reaches the caller.
			if (_plugin == null) {
				throw new RuntimeException("获取平台实例为空");
			}
			smap.put("vcc", _plugin.getPlatformSDKVersion());
			// 平台SDK版本号 (HTARIF)
			smap.put("vhc", SConsts.getSDKVersion());
			// 平台SDK类型
			smap.put("os_platform", SConsts.getSDKPlatfrom());
			// 设备udid
			SDevicesHelper devicesHelper = new SDevicesHelper(context);
			// udid and imei both receive the same device id value.
			smap.put("udid", devicesHelper.getDevicesId());
			// imei
			smap.put("imei", devicesHelper.getDevicesId());
			// Mac地址
			smap.put("mac", devicesHelper.getMacAddress());
			// 设备型号 (device model)
			smap.put("device", android.os.Build.MODEL);
			// 设备类型(os_platform)
			smap.put("os_platform", SConsts.getSDKPlatfrom());
			// 操作系统版本 (os version name)
			smap.put("os_vname", android.os.Build.VERSION.RELEASE);
			// 操作系统版本号(os version code)
			smap.put("os_vcode", android.os.Build.VERSION.SDK_INT + "");
			// 设备分辨率
			smap.put("resolution", devicesHelper.getScreenResolution("*"));
			// 网络
			smap.put("net_env", devicesHelper.getNetworkType());
			// 标识网络提供商
			smap.put("net_market", devicesHelper.getSubscriberId());
			// 设备IP
			smap.put("cip", devicesHelper.getIPAddress());
			// 定义操作系统品牌
			smap.put("os_brand", android.os.Build.BRAND);
			// android id
			smap.put("android_id", devicesHelper.getAndroidId());
			// 是否调试模式1，0
			smap.put("debug", SDataCenter.getInstance().isDebug() ? "1" : "0");
		}
		// This only sets the log label; any method value other than GET is labelled POST.
		String rp = SRequest.GET == method ? "GET:" : "POST:";
		SLog.d(rp + url + "?" + smap.toHttpString());
		SRequest request = new SRequest(method, url, smap.getMap(), listenner);
		// The shared client is attached before execution so that asyncExecute does not create a
		// new one.
		request.client = client;
		request.asyncExecute();
		return request;
	}

	public static SRequest requestWithPath(Context context, final int method,
			String apiPath, SRequestListenner listenner) {
		return requestWithPath(context, method, apiPath, listenner, true);
	}

	public static SRequest requestWithPath(Context context, final int method,
			String apiPath, SRequestListenner listenner, boolean isNeeddefault) {
		return requestWithPath(context, method, apiPath, null, listenner, isNeeddefault);
	}

	public static SRequest requestWithPath(Context context, final int method,
			String apiPath, Map<String, String> params,
			SRequestListenner listenner) {
		return requestWithPath(context, method, apiPath, params, listenner, true);
	}

	public static SRequest requestWithPath(Context context, final int method,
			String apiPath, Map<String, String> params,
			SRequestListenner listenner, boolean isNeeddefault) {
		SPluginPlatform _plugin = (SPluginPlatform) SPluginManager
				.getInstance().getPluginByClass(SPluginPlatform.class);
		// This is the same plugin check as in request, but here it fails before any URL is built.
		if (_plugin == null) {
			throw new RuntimeException("获取平台实例为空");
		}
		StringBuilder sb = new StringBuilder();
		// For example, base B, short name g, apiPath "login" and key k give "Bg/login/k". No slash
		// is inserted between the base and the short name.
		sb.append(SConsts.getAPI()).append(SDataCenter.getInstance().getAppInfo().shortName)
		.append("/").append(apiPath).append("/").append(_plugin.getPlatformKey());
		return request(context, method, sb.toString(), params, listenner, isNeeddefault);
	}
}
