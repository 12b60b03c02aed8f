/*
 * Connects the platform plugin base to an external SDK helper. Lifecycle hooks run the base's
 * handling first and then forward to the SDK. Login, pay and exit go to the SDK with listeners
 * that report back through the base's success and failure methods. Login depends on init: until an
 * init reports success, doLogin only starts initSDK. Role details read from the inherited roleInfo
 * are pushed to the SDK when role info is set and when the level rises.
 */
package com.s.plugin.platform;

import android.os.Handler;

import com.s.plugin.platform.base.SPlatformBase;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayOrder;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Platform wrapper
 */
public final class SPlatformWrapper extends SPlatformBase {
	/* -------------------------------------------------------- */
	/* region (constructor) */
	/* -------------------------------------------------------- */

	public SPlatformWrapper() {
	}

	// endregion

	/* -------------------------------------------------------- */
	/* region (private methods) */
	/* -------------------------------------------------------- */

	private void submitData(String type) {

		// Numeric role fields are appended to an empty string so the SDK receives them as strings;
		// balance, vip and party name are fixed values.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("roleId", roleInfo.roleId + "");
			jsonObject.put("roleName", roleInfo.roleName);
			jsonObject.put("roleLevel", roleInfo.roleLevel + "");
			jsonObject.put("zoneId", roleInfo.zoneId);
			jsonObject.put("zoneName", roleInfo.zoneName);
			jsonObject.put("balance", "0");
			jsonObject.put("vip", "1");
			jsonObject.put("partyName", "无帮派");
			// Only "createrole" adds a creation time and only "levelup" adds a level-change time;
			// "enterServer" gets neither.
			if (type.equals("createrole")) {
				jsonObject.put("roleCTime", System.currentTimeMillis() + "");
			}
			if (type.equals("levelup")) {
				jsonObject.put("roleLevelMTime", System.currentTimeMillis() + "");
			}
		} catch (Exception e) {
			// The data is still sent below, holding whatever fields were put before the exception.
			e.printStackTrace();
		}
		SFOnlineHelper.setData(getActivity(), type, jsonObject.toString());
	}

	// endregion

	/* -------------------------------------------------------- */
	/* region (public methods) */
	/* -------------------------------------------------------- */

	@Override
	public void doAccountSwitch() {
		super.doAccountSwitch();
		SFOnlineHelper.logout(getActivity(), "LoginOut");
	}

	@Override
	public void doExit() {
		super.doExit();
		SFOnlineHelper.exit(getActivity(), new SFOnlineExitListener() {

			@Override
			public void onNoExiterProvide() {
				SPlatformWrapper.this.doGameExit();
			}

			@Override
			public void onSDKExit(boolean isExit) {
				if (isExit) {
					SPlatformWrapper.this.doPlatformExit();
				}
			}
		});
	}

	@Override
	public void doLogin() {
		super.doLogin();
		// Set before the init check, so it is recorded even when this call only starts init and
		// issues no login request.
		isDidCallLogin = true;

		if (!isInitSucceed) {
			this.initSDK();
		} else {
			// The listener is registered before the login call so that the result of this login
			// reaches it.
			SFOnlineHelper.setLoginListener(getActivity(), new SFOnlineLoginListener() {

				@Override
				public void onLoginFailed(String message, Object extra) {
					SPlatformWrapper.this.doLoginFailure(SErrorPlatform.getLoginFailure());
				}

				@Override
				public void onLoginSuccess(SFOnlineUser entity, Object extra) {
					// Token, channel id and channel user id are passed under these keys for
					// verification.
					Map<String, String> info = new HashMap<String, String>();
					info.put("sess", entity.getToken());
					info.put("channelid", entity.getChannelId());
					info.put("uin", entity.getChannelUserId());
					SPlatformWrapper.this.doLoginVerify(info);
				}

				@Override
				public void onLogout(Object extra) {
					// After reporting the logout, doLogin runs again, registering a fresh listener
					// and starting a new login.
					SPlatformWrapper.this.doAccountSwitchLogoutSuccess();
					SPlatformWrapper.this.doLogin();
				}
			});
			SFOnlineHelper.login(getActivity(), "Login");
		}
	}

	@Override
	protected void doPay(SPayOrder payOrder) {
		// The price is sent multiplied by 100 and rounded, so 6.5 becomes 650.
		SFOnlineHelper.pay(getActivity(),
				Math.round(payInfo.productPrice * 100),
				payInfo.coinName,
				payInfo.productCount,
				payOrder.orderId,
				callbackURL,
				new SFOnlinePayResultListener() {

					@Override
					public void onFailed(String message) {
						SPlatformWrapper.this.doPayFailure(SErrorPlatform.getPayError(message));
					}

					@Override
					public void onOderNo(String oderNo) {
					}

					@Override
					public void onSuccess(String desc) {
						SPlatformWrapper.this.doPaySuccess();
					}
				});
	}

	@Override
	protected void doPlatformAntiAddiction() {
		// Reports result 2 straight away, without querying the SDK.
		doAntiAddictionQuerySuccess(2);
	}

	@Override
	public String getPlatformKey() {
		return "chuyou";
	}

	@Override
	public String getPlatformSDKVersion() {
		return "1.0.5";
	}

	@Override
	protected void initSDK() {
		// The flag keeps repeated calls from registering with the SDK twice; nothing in this class
		// resets it, so after a "fail" result later calls do not reach the SDK again.
		if (!isDidCallInitSDK) {
			isDidCallInitSDK = true;

			SFOnlineHelper.onCreate(getActivity(), new SFOnlineInitListener() {

				@Override
				public void onResponse(String result, String message) {
					// Results other than "success" or "fail" (case ignored) change nothing.
					if (result.equalsIgnoreCase("success")) {
						SPlatformWrapper.this.isInitSucceed = true;

						// Success is reported 300 ms later through a Handler on the calling
						// thread, which needs a Looper.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								SPlatformWrapper.this.doInitSDKSuccess();
							}
						}, 300L);
					} else if (result.equalsIgnoreCase("fail")) {
						SPlatformWrapper.this.isInitSucceed = false;

						SPlatformWrapper.this.doInitSDKFailure(SErrorPlatform.getInitFailure(message));
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		SFOnlineHelper.onPause(getActivity());
	}

	@Override
	public void onRestart() {
		super.onRestart();
		SFOnlineHelper.onRestart(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(getActivity());
	}

	@Override
	public void onRoleLevelUpgrade(int newLevel) {
		super.onRoleLevelUpgrade(newLevel);

		submitData("levelup");
	}

	@Override
	public void onStop() {
		super.onStop();
		SFOnlineHelper.onStop(getActivity());
	}

	@Override
	public void setRoleInfo(Map<String, String> info) {
		super.setRoleInfo(info);

		// Reads roleInfo after the base call, so the values sent are those present once
		// super.setRoleInfo returns.
		SFOnlineHelper.setRoleData(getActivity(),
				roleInfo.roleId + "",
				roleInfo.roleName,
				roleInfo.roleLevel + "",
				roleInfo.zoneId,
				roleInfo.zoneName);

		// A new role sends "createrole" before "enterServer", so the SDK gets both in that order.
		if (roleInfo.isNewRole)
			submitData("createrole");

		submitData("enterServer");
	}

	// endregion
}
