/*
 * Parses a server reply into the whole JSON object, its code, message and data node, and a success
 * flag derived from the code.
 */
package com.s.core.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK服务器返回数据：{"code":int, "message":..., "data":{...}, ...}
 */
public class SHttpEntityBase {
	/** 完整返回数据，无法解析时为空对象 */
	public JSONObject jsonResponse;
	/** data 节点，没有时为null */
	public JSONObject jsonData;
	public int code;
	public String message;
	/** code 为 0 时成功 */
	public boolean success;

	public SHttpEntityBase(String responseText) {
		try {
			jsonResponse = new JSONObject(responseText);
		} catch (JSONException | NullPointerException e) {
			jsonResponse = new JSONObject();
		}
		// A missing code gives -1, so a reply without a code is never a success.
		code = jsonResponse.optInt("code", -1);
		// The null default keeps message null when the key is absent, instead of an empty string.
		message = jsonResponse.optString("message", null);
		jsonData = jsonResponse.optJSONObject("data");
		success = code == 0;
	}
}
