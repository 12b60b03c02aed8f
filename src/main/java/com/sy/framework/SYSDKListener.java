/*
 * Single callback through which the SDK hands the game a numeric tag with its string parameters.
 */
package com.sy.framework;

import java.util.Map;

/**
 * SDK回调监听
 */
public interface SYSDKListener {
	void onCallBack(int tag, Map<String, String> params);
}
