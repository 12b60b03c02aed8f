package com.s.core.analytics;

import android.content.Context;

import com.s.core.common.SLog;
import com.s.core.entity.SHttpEntityBase;
import com.s.core.network.SHttpUtils;
import com.s.core.network.SRequest;
import com.s.core.network.SRequestListenner;

import java.util.Map;

/**
 * 游戏统计/行为记录.
 */
public final class SAnalytics {
	
	/**
	 * 发送Analytics数据.
	 * @param context 上下文对象.
	 * @param path API路径.
	 * @param params Analytics参数.
	 */
	public static void sendData(Context context, final String path, Map<String, String> params) {
		// Without a listener the outcome is only logged.
		sendData(context, path, params, null);
	}
	
	/**
	 * 发送Analytics数据.
	 * @param context 上下文对象.
	 * @param path API路径.
	 * @param params Analytics参数.
	 * @param listener Analytics监听器.
	 */
	public static void sendData(Context context, final String path, Map<String, String> params, 
			final SAnalyticsListener listener) {
		// path and listener are read later inside the callbacks, so both must be final.
		SHttpUtils.requestWithPath(context, SRequest.POST, path, params, 
				new SRequestListenner() {
			
			/**
			 * 请求成功回调方法.
			 * @param responseText 返回数据.
			 */
			public void onSuccess(String responseText) {
				SHttpEntityBase entity = new SHttpEntityBase(responseText);
				
				// The listener hears only of success; a server error or a failed request is just
				// logged, so callers get no failure callback.
				if (entity.success) {
					SLog.i("Analytics "+path+" 提交成功");
					
					if (listener != null) {
						listener.onSuccess(entity);
					}
				} else {
					SLog.e("Analytics "+path+" 提交失败，error is "+entity.message);
				}
			};
			
			/**
			 * 请求失败回调方法.
			 * @param statusCode 错误码.
			 * @param errorText 错误信息.
			 */
			public void onFailure(int statusCode, String errorText) {
				SLog.e("Analytics "+path+" 提交失败，error is "+ errorText);
			};
		});
	}
}
