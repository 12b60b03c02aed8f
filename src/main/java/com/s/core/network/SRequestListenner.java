/*
 * Callback for the outcome of a request: the response text on success, or an HTTP status and error
 * text on failure.
 */
package com.s.core.network;

/**
 * 请求结果监听
 */
public interface SRequestListenner {
	void onSuccess(String responseText);

	void onFailure(int statusCode, String errorText);
}
