/*
 * Platform contract the game calls through: account actions, payment with a string map of order
 * details, user and role data, and the hover button.
 */
package com.s.core.plugin.platform;

import java.util.Map;

/**
 * 平台接口：登录、支付及SDK扩展功能
 */
public interface SIPlatformFinal {
	void doAccountSwitch();

	void doAntiAddictionQuery();

	void doEnterPlatform();

	void doExit();

	void doLogin();

	/**
	 * The order details arrive as a map of strings.
	 */
	void doPay(Map<String, String> payInfo);

	String getPlatformSDKVersion();

	/**
	 * Returns the current user as a map of string properties.
	 */
	Map<String, String> getUser();

	boolean hasPlatformUserEnter();

	boolean isLogined();

	void onRoleLevelUpgrade(int level);

	void onRoleNameUpdate(String roleName);

	/**
	 * The boxed Boolean allows null as an argument.
	 */
	void setHoverButtonHidden(Boolean hidden);

	void setHoverButtonLocation(int location);

	void setRoleInfo(Map<String, String> roleInfo);
}
