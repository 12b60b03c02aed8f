/*
 * Pairs an error code with its message and can present both as string properties for callbacks.
 */
package com.s.core.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误信息
 */
public class SError {
	public int code;
	public String message;

	public SError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * 回调使用的属性表：code 与 message 均为字符串
	 */
	public Map<String, String> getPropertys() {
		// The code is written in decimal, so code 7 gives {"code":"7", "message":...}.
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", String.valueOf(code));
		map.put("message", message);
		return map;
	}
}
