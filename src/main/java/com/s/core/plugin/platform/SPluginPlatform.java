package com.s.core.plugin.platform;

import com.s.core.common.SLog;
import com.s.core.plugin.SPlugin;

import java.util.Map;

/**
 * Plugin platform
 */
public abstract class SPluginPlatform extends SPlugin {

	/* -------------------------------------------------------- */
	/* region (constructor) */
	/* -------------------------------------------------------- */

	public SPluginPlatform() {
	}

	// endregion

	/* -------------------------------------------------------- */
	/* region (public methods) */
	/* -------------------------------------------------------- */

	/**
	 * Account switch
	 */
	public void doAccountSwitch() {
		// Default bodies only log, so a platform overrides just the calls it supports; the four
		// abstract getters must be implemented.
		SLog.d(getClass().getName() + "->doAccountSwitch");
	}

	/**
	 * Anti addiction query
	 */
	public void doAntiAddictionQuery() {
		SLog.d(getClass().getName() + "->doAntiAddictionQuery");
	}

	/**
	 * Do enter platform
	 */
	public void doEnterPlatform() {
		SLog.d(getClass().getName() + "->doEnterPlatform");
	}

	/**
	 * Do exit
	 */
	public void doExit() {
		SLog.d(getClass().getName() + "->doExit");
	}

	/**
	 * Login
	 */
	public void doLogin() {
		SLog.d(getClass().getName() + "->doLogin");
	}

	public void doPay(Map<String, String> info) {
		// info must be non-null, since toString is called on it for the log line.
		SLog.d(getClass().getName() + "->doPay info:" + info.toString());
	}

	/**
	 * Get platform key
	 */
	public abstract String getPlatformKey();

	/**
	 * Get platform sdk version
	 */
	public abstract String getPlatformSDKVersion();

	/**
	 * Get user
	 */
	public abstract Map<String, String> getUser();

	/**
	 * Has platform user enter or not
	 */
	public abstract boolean hasPlatformUserEnter();

	/**
	 * On role level upgrade
	 */
	public void onRoleLevelUpgrade(final int newLevel) {
		// newLevel is passed on unchanged; overrides decide what to report.
		SLog.d(getClass().getName() + "->onRoleLevelUpgrade newLevel:" + newLevel);
	}

	/**
	 * On role name update
	 */
	public void onRoleNameUpdate(final String newName) {
		SLog.d(getClass().getName() + "->onRoleNameUpdate newName:" + newName);
	}

	/**
	 * Set floating button hidden
	 */
	public void setHoverButtonHidden(Boolean isHidden) {
		// The Boolean wrapper may be null, and the log then prints "null".
		SLog.d(getClass().getName() + "->setHoverButtonHidden isHidden:" + isHidden);
	}

	/**
	 * Set floating button hover location
	 */
	public void setHoverButtonLocation(int location) {
		SLog.d(getClass().getName() + "->setHoverButtonLocation location:" + location);
	}

	/**
	 * Set role information
	 */
	public void setRoleInfo(Map<String, String> info) {
		// info must be non-null because of the toString in the log.
		SLog.d(getClass().getName() + "->setRoleInfo info:" + info.toString());
	}

	// endregion

}
