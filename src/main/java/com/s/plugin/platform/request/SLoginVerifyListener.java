/*
 * Callback for login verification: success with the verified login, failure with an SError, a
 * cancelled activation, or a game update to offer.
 */
package com.s.plugin.platform.request;

import com.s.core.entity.SAppUpdateInfo;
import com.s.core.entity.SError;
import com.s.plugin.platform.entity.SLoginVerify;

/**
 * 登录验证结果监听
 */
public interface SLoginVerifyListener {
	void onLoginVerifySuccess(SLoginVerify loginVerify);

	void onLoginVerifyFailure(SError error);

	void onActivateCanceled();

	/**
	 * Receives the update record when verification finds a newer game version.
	 */
	void onGameUpdate(SAppUpdateInfo updateInfo);
}
