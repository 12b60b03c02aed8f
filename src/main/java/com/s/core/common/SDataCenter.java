/*
 * Holds shared SDK state in one lazily created instance: app info and a debug flag set by callers,
 * plus SDK parameters read from an asset JSON file and then cached. getPlatformSDKParams and
 * getShareSDKParams both go through getSDKParams, so whichever is called first with a context
 * triggers the file load. SLog reads isDebug on every log call, so the flag gates all SDK logging.
 */
package com.s.core.common;

import android.content.Context;

import com.s.core.entity.SAppInfo;
import com.s.core.helper.SFileHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK内部使用的数据中心.
 */
public final class SDataCenter {
	
	/** 单例 */
	private static SDataCenter sInstance = null;
	
	
	/**
	 * 获取数据中心实例.
	 * @return 数据中心实例
	 */
	public final static SDataCenter getInstance() {
		if (sInstance == null) {
			sInstance = new SDataCenter();
		}
		 
		return sInstance;
	}
	
	/** 应用信息 */
	private SAppInfo appInfo;
	/** 平台SDK参数 */
	private JSONObject jsonSDKParams;
	/** 是否开启调试 */
	private boolean isDebug;
	
	/** 平台sdk 参数的key*/
	private final String KEY_PLATFORM = "platform";
	/**分享sdk参数的key*/
	private final String KEY_SHARE    = "share";
	
	public SDataCenter() {
		
	}
	
	
	/**
	 * 获取应用信息
	 * @return 应用信息
	 */
	public final SAppInfo getAppInfo() {
		return appInfo;
	}
	
	/**
	 * 获取平台SDK使用的参数
	 * @param context 上下文对象
	 * @return 平台SDK参数，没有platform节点时返回全部SDK参数
	 */
	public final JSONObject getPlatformSDKParams(Context context) {
		JSONObject result = getSDKParams(context);
		
		if (result == null) {
			return null;
		} else if (result.has(KEY_PLATFORM)) {
			// When a platform node exists, only that node is returned; optJSONObject yields null
			// if the node is not a JSON object.
			return result.optJSONObject(KEY_PLATFORM);
		}
		
		// Without a platform node, the whole parameter object serves as the platform parameters.
		return result;
	}
	
	
	/**
	 * 获取SDK参数
	 * @param context 上下文对象
	 * @return SDK参数
	 */
	public final JSONObject getSDKParams(Context context) {
		// Only a successful parse is cached, so when no file yields valid JSON the assets are read
		// again on every call.
		if (jsonSDKParams == null) {
			// Files are tried in this order and the first with non-empty, valid JSON wins; for
			// example, a valid sdk_params.json means the second file is never opened.
			String[] filters = {"sdk_params.json", "ht_proxy_config.json"};
			JSONObject result = null;
			
			for (String fileName : filters) {
				String jsonString = SFileHelper.openAssetsTextFile(context, fileName);
				
				if (jsonString != null && jsonString.length() > 0) {
					try {
						result = new JSONObject(jsonString);
					} catch (JSONException e) {
						result = null;
					}
				}
				
				if (result != null) {
					jsonSDKParams = result;
					break;
				}
			}
		}
		
		return jsonSDKParams;
	}
	
	
	/**
	 * 获得分享sdk的配置参数
	 * @param context 上下文对象
	 * @return 分享sdk的配置参数
	 */
	public final JSONArray getShareSDKParams(Context context) {
		JSONObject sdkParams    = getSDKParams(context);
		
		if (sdkParams == null) {
			return null;
		} 
		
		// optJSONArray gives null when the share key is absent or not an array.
		return sdkParams.optJSONArray(KEY_SHARE);
	}
	
	
	/**
	 * 是否开启调试
	 * @return 是否开启调试
	 */
	public final boolean isDebug() {
		return isDebug;
	}


	/**
	 * 设置应用信息.
	 * @param appInfo 应用信息.
	 */
	public final void setAppInfo(SAppInfo appInfo) {
		this.appInfo = appInfo;
	}
	
	
	/**
	 * 设置是否开启调试.
	 * @param isDebug 是否开启调试.
	 */
	public final void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
}
