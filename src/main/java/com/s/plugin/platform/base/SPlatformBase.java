/*
 * Abstract base for a channel SDK plugin. It turns the subclass's init, login, payment, exit and
 * anti-addiction results into integer event codes and passes them to the registered
 * SIPlatformFinal module's _callback. Session state lives in user, loginVerify, roleInfo and
 * payInfo, which login verification, setRoleInfo and doPay fill in. The expected order is init,
 * then initSDK, then doInitSDKSuccess, then login and doLoginVerify, then onLoginVerifySuccess,
 * then setRoleInfo, then doPay. doPay goes through SPayOrderHandler, and onCreatePayOrderSuccess
 * either opens a web page or calls the subclass's doPay(SPayOrder).
 */
package com.s.plugin.platform.base;

import android.app.Activity;

import com.s.core.analytics.SAnalytics;
import com.s.core.common.SConsts;
import com.s.core.common.SDataCenter;
import com.s.core.common.SMap;
import com.s.core.common.SUtils;
import com.s.core.entity.SAppInfo;
import com.s.core.entity.SAppUpdateInfo;
import com.s.core.entity.SError;
import com.s.core.module.SModuleManager;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.core.plugin.platform.SPluginPlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SLoginVerify;
import com.s.plugin.platform.entity.SPayInfo;
import com.s.plugin.platform.entity.SPayOrder;
import com.s.plugin.platform.entity.SRoleInfo;
import com.s.plugin.platform.entity.SUser;
import com.s.plugin.platform.request.SCreatePayOrderListener;
import com.s.plugin.platform.request.SLoginVerifyHandler;
import com.s.plugin.platform.request.SLoginVerifyListener;
import com.s.plugin.platform.request.SPayOrderHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

abstract public class SPlatformBase extends SPluginPlatform implements SIPlatformFinal, SLoginVerifyListener, SCreatePayOrderListener {

	private static final String LABEL_ANTI_ADDICTION = "certification"; // 防沉迷标签
	private static final String LABEL_INIT = "init";
	private static final String LABEL_ROLE = "role";
	private static final String LABEL_ROLE_NAME_CHANGED = "rolenamechange";
	private static final String LABEL_ROLE_LEVEL_UPGRADE = "gamelevelchange";

	protected String callbackURL; // 支付结果回调URL
	protected JSONObject jsonSDKParams; // SDK接入参数
	protected int hoverButtonLocation = 1; // 悬浮按钮位置
	protected final boolean isDebug = SDataCenter.getInstance().isDebug(); //当前是否为调试模式

	protected boolean isInitSucceed; //SDK是否已初始化
	protected boolean isDidCallInitSDK; //是否已经执行过SDK初始化操作
	protected boolean isDidCallLogin; //是否执行过SDK登录操作(即用户是否操作过登录)

	protected SPayInfo payInfo; // 支付参数
	protected SLoginVerify loginVerify; // 登录验证结果
	protected SUser user; // 用户信息
	protected SRoleInfo roleInfo; //角色信息

	private boolean isLoginVerifyTokenTimeout; //登录验证token是否已超时，只允许重试一次

	/**
	 * Every result goes through here. The event codes used are: 1/2 init success/failure, 3/4
	 * login success/failure, 5/6 account switch logout success/failure, 7/8 pay success/failure, 9
	 * platform exit, 10 game exit, 12 update, 13/14 anti-addiction success/failure.
	 */
	private void callback(int event, Map<String, String> params) { // 调用SDK回调
		SModuleManager.getInstance().getModule(SIPlatformFinal.class)._callback(event, params);
	}

	/**
	 * 发送统计数据
	 */
	private void sendStatisticsData(String label, Map<String, String> extraDataParams) { // 发送统计结果
		// Copies the caller's extra fields, then adds the current role and user fields, so every
		// statistics event carries the same identity keys when they are known.
		SMap<String, String> dataTemp = new SMap<String, String>(extraDataParams);
		if (roleInfo != null) {
			dataTemp.put("roleid", roleInfo.roleId);
			dataTemp.put("rolename", roleInfo.roleName);
			dataTemp.put("psid", roleInfo.zoneId);
			dataTemp.put("psname", roleInfo.zoneName);
			dataTemp.put("rolelevel", String.valueOf(roleInfo.roleLevel));
		}
		if (user != null) {
			dataTemp.put("uid", user.userId);
			dataTemp.put("puid", user.platformUserId);
		}
		SAnalytics.sendData(getActivity(), label, dataTemp.getMap());
	}

	protected void clearTempData() { //清除临时变量
		loginVerify = null;
		user = null;
		roleInfo = null;
		payInfo = null;
		// Resetting the flag lets a new session retry once after a login token timeout.
		isLoginVerifyTokenTimeout = false;
	}

	protected final void doAccountSwitchFailure(SError error) { // 切换账号注销失败
		callback(6, error != null ? error.getPropertys() : null);
	}

	protected final void doAccountSwitchLogoutSuccess() { // 切换账号注销成功
		clearTempData();
		callback(5, null);
	}

	@Override
	public final void doAntiAddictionQuery() { // 执行实名判断
		// Nothing is sent before login verification has succeeded, because the platform's
		// anti-addiction flag comes from that result.
		if (loginVerify == null) {
			return;
		}
		if (1 == loginVerify.antiAddictionEnabledStatus) { // 平台支持防沉迷判断
			doPlatformAntiAddiction();
		} else {
			// The platform has no anti-addiction check, so the result is reported at once with the
			// fixed value 2.
			doAntiAddictionQuerySuccess(2);
		}
	}

	protected final void doAntiAddictionQueryFailure(SError error) { // 防沉迷判断失败
		callback(14, error != null ? error.getPropertys() : null);
	}

	protected final void doAntiAddictionQuerySuccess(int result) { // 防沉迷判断成功
		// The statistics report is sent only when the platform runs its own check; the callback
		// with code 13 is sent in either case.
		if (user != null && loginVerify != null && 1 == loginVerify.antiAddictionEnabledStatus) {
			// 平台支持防沉迷时上报实名统计
			Map<String, String> dataTemp = new HashMap<String, String>();
			dataTemp.put("uid", user.userId);
			dataTemp.put("is_adult", String.valueOf(result));
			sendStatisticsData(LABEL_ANTI_ADDICTION, dataTemp);
		}
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("result", String.valueOf(result));
		callback(13, dataMap);
	}

	protected final void doGameExit() {
		callback(10, null);
	}

	/**
	 * 调用平台方式接口SDK初始化
	 */
	protected abstract void initSDK();

	protected final void doInitSDKFailure(SError error) { // SDK初始化失败
		isInitSucceed = false;
		callback(2, error != null ? error.getPropertys() : null);
	}

	protected final void doInitSDKSuccess() { // SDK初始化成功
		isInitSucceed = true;
		callback(1, null);
		// A login asked for before init finished is replayed here, so the subclass's doLogin does
		// not need to wait for init itself.
		if (isDidCallLogin) { //如果已经执行过登录操作
			doLogin();
		}
	}

	protected final void doLoginFailure(SError error) { // SDK登录失败
		callback(4, error != null ? error.getPropertys() : null);
	}

	protected final void doLoginVerify(Map<String, String> params) { // 调用应用服登录验证接口
		new SLoginVerifyHandler(getActivity(), params, this);
	}

	/**
	 * 调用平台渠道支付sdk
	 */
	protected abstract void doPay(SPayOrder orderInfo);

	@Override
	public final void doPay(Map<String, String> info) {
		// payInfo is rebuilt on every call, so a later call replaces the previous payment's data.
		super.doPay(info);
		payInfo = new SPayInfo(info);
		// Each failing check overwrites errorMsg, so only the last failing check is reported; for
		// example, with no role and a zero price, the role message wins.
		String errorMsg = null;
		if (info == null) {
			errorMsg = "支付信息为空";
		}
		if (getUser() == null) {
			errorMsg = "未登录状态不能支付";
		}
		if (0 >= payInfo.productPrice) {
			errorMsg = "支付信息中productPrice必须大于0";
		}
		if (0 >= payInfo.productCount) {
			errorMsg = "支付信息中productCount必须大于0";
		}
		if (0 >= payInfo.coinRate) {
			errorMsg = "支付信息中coinRate必须大于0";
		}
		if (roleInfo == null) {
			errorMsg = "角色信息为空，未调用setRoleInfo?";
		}
		if (errorMsg != null) {
			doPayFailure(SErrorPlatform.getPayError(errorMsg));
			return;
		}

		// Default product ID: with price 6 and count 2, the ID is shortName, '_', productType,
		// '_', then 12.
		if (null == payInfo.productId || payInfo.productId.length() <= 0) {
			payInfo.productId = getAppInfo().shortName + '_' + payInfo.productType + '_' + payInfo.productPrice * payInfo.productCount;
		}
		if (null == payInfo.productName || payInfo.productName.length() <= 0) {
			switch (payInfo.productType) {
			case SPayInfo.PRODUCT_DEFAULT:
				// The numeric product is computed before the string is joined; for example, price
				// 6, count 2 and rate 10 give 120 followed by coinName.
				payInfo.productName = payInfo.productPrice * payInfo.productCount * payInfo.coinRate + payInfo.coinName;
				break;
			case SPayInfo.PRODUCT_MONTH:
				// Card products change coinName as well, so the subclass sees the card label
				// instead of the currency name.
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元月卡";
				payInfo.coinName = "月卡";
				break;
			case SPayInfo.PRODUCT_WEEK:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元周卡";
				payInfo.coinName = "周卡";
				break;
			case SPayInfo.PRODUCT_QUARTER:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元季卡";
				payInfo.coinName = "季卡";
				break;
			case SPayInfo.PRODUCT_YEAR:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元年卡";
				payInfo.coinName = "年卡";
				break;
			case SPayInfo.PRODUCT_TERMLESS:
				payInfo.productName = payInfo.productPrice * payInfo.productCount + "元终身卡";
				payInfo.coinName = "终身卡";
				break;
			}
		}
		if (null == payInfo.productDesc || payInfo.productDesc.length() <= 0) {
			payInfo.productDesc = "购买" + payInfo.productName;
		}
		// Order creation is asynchronous; the handler reports back through onCreatePayOrderSuccess
		// or onCreatePayOrderFailure on this object.
		Map<String, String> params = getCreatePayOrderParams();
		new SPayOrderHandler(getActivity(), params, this);
	}

	protected final void doPayFailure(SError error) { // 支付失败
		callback(8, error != null ? error.getPropertys() : null);
	}

	protected final void doPaySuccess() { // 支付成功
		callback(7, null);
	}

	/**
	 * 平台防沉迷实名，成功后再调用doAntiAddictionQuerySuccess接口
	 */
	protected abstract void doPlatformAntiAddiction();

	protected final void doPlatformExit() {
		callback(9, null);
	}

	/**
	 * 获取游戏信息
	 */
	protected final SAppInfo getAppInfo() {
		return SDataCenter.getInstance().getAppInfo();
	}

	// 构造统一下单表单参数
	protected Map<String, String> getCreatePayOrderParams() {
		SMap<String, String> params = new SMap<String, String>();
		if (user != null) {
			params.put("uid", user.userId);
		}
		if (roleInfo != null) {
			// A zone given in the payment overrides the role's zone; if the payment's zone is
			// empty, the role's zoneId is used.
			String zoneTemp = payInfo.zoneId;
			if (zoneTemp == null || zoneTemp.length() <= 0) {
				zoneTemp = roleInfo.zoneId;
			}
			params.put("roleid", roleInfo.roleId);
			params.put("rolename", roleInfo.roleName);
			params.put("level", String.valueOf(roleInfo.roleLevel));
			params.put("psid", zoneTemp);
			params.put("psname", roleInfo.zoneName);
		}
		if (payInfo != null) {
			// The amount is the total of price times count; for example, 6 and 2 give "12".
			params.put("amount", String.valueOf(payInfo.productPrice * payInfo.productCount));
			params.put("extinfo", payInfo.extendInfo);
			params.put("paytype", String.valueOf(payInfo.productType));
		}
		return params.getMap();
	}

	@Override
	public final Map<String, String> getUser() {
		// Returns the user's property map, or null when no login verification has succeeded.
		// isLogined and the doPay and setRoleInfo checks rely on this.
		return user != null ? user.getPropertys() : null;
	}

	@Override
	public boolean isLogined() {
		return getUser() != null;
	}

	@Override
	public boolean hasPlatformUserEnter() {
		return false;
	}

	@Override
	public void init(Activity activity) {
		super.init(activity);
		jsonSDKParams = SDataCenter.getInstance().getPlatformSDKParams(getActivity());
		// The payment callback URL is built from the API base, the game's shortName and the
		// platform key.
		callbackURL = SConsts.getAPI() + getAppInfo().shortName + "/pay/" + getPlatformKey();
		if (SDataCenter.getInstance().isDebug()) {
			SUtils.showToast(getActivity(), "现在正在使用调试模式");
		}
		// initSDK runs before the init statistics are sent; its result arrives later through
		// doInitSDKSuccess or doInitSDKFailure.
		initSDK();
		sendStatisticsData(LABEL_INIT, null);
	}

	@Override
	public final void onActivateCanceled() { // SDK返回退出游戏
		doPlatformExit();
	}

	@Override
	public void onCreatePayOrderFailure(SError error) { // 下单失败
		doPayFailure(error);
	}

	@Override
	public final void onCreatePayOrderSuccess(SPayOrder orderInfo) {
		// A server-side choice: when isUseWebPay is set, the order's web URL is opened and the
		// subclass's SDK payment is skipped.
		if (orderInfo.isUseWebPay) {
			SUtils.openWebView(getActivity(), orderInfo.webPayURL);
		} else {
			doPay(orderInfo);
		}
	}

	@Override
	public void onGameUpdate(SAppUpdateInfo updateInfo) {
		callback(12, updateInfo != null ? updateInfo.getPropertys() : null);
	}

	@Override
	public final void onLoginVerifyFailure(SError error) { // 登录验证失败
		switch (error.code) {
		case SLoginVerify.LOGIN_TOKEN_TIME_OUT: // 登录验证token超时
			// The first token timeout triggers one automatic login retry. A second timeout only
			// shows a toast, and no failure callback is sent. The flag stays set until
			// clearTempData runs.
			if (isLoginVerifyTokenTimeout) {
				SUtils.showToast(getActivity(), "登录验证token超时，请检查网络连接或重启游戏");
			} else {
				doLogin();
				isLoginVerifyTokenTimeout = true; // 只允许重试一次
			}
			break;
		default:
			// Any other verification error is reported with the same code, 4, as a failed SDK
			// login.
			callback(4, error != null ? error.getPropertys() : null);
		}
	}

	@Override
	public void onLoginVerifySuccess(SLoginVerify loginVerify) {
		this.loginVerify = loginVerify;
		user = loginVerify.user;
		// The verified user is stored before the callback, so isLogined is already true when the
		// game receives event 3.
		callback(3, user.getPropertys());
	}

	@Override
	public void onRoleLevelUpgrade(int level) {
		super.onRoleLevelUpgrade(level);
		if (roleInfo != null) {
			// Updates the cached level so that later statistics and pay order parameters use the
			// new value.
			roleInfo.roleLevel = level;
		}
		sendStatisticsData(LABEL_ROLE_LEVEL_UPGRADE, null);
	}

	@Override
	public void onRoleNameUpdate(String name) {
		super.onRoleNameUpdate(name);
		if (roleInfo != null) {
			roleInfo.roleName = name;
		}
		sendStatisticsData(LABEL_ROLE_NAME_CHANGED, null);
	}

	@Override
	protected void release() {
		super.release();
		jsonSDKParams = null;
		// Drops the SDK parameters and all session data, including the token-retry flag.
		clearTempData();
	}

	@Override
	public final void setHoverButtonLocation(int location) {
		super.setHoverButtonLocation(location);
		hoverButtonLocation = location;
	}

	@Override
	public void setRoleInfo(Map<String, String> info) {
		super.setRoleInfo(info);
		// The new role replaces the old one before any validation, so it is stored even when a
		// check fails in release mode.
		roleInfo = new SRoleInfo(info);
		// As in doPay, each failing check overwrites errorMsg, so only the last failing check is
		// reported.
		String errorMsg = null;
		if (getUser() == null) {
			errorMsg = "还未登录成功?";
		}
		if (info == null || roleInfo == null) {
			errorMsg = "角色信息为空";
		}
		if (roleInfo.roleId == null || roleInfo.roleId.length() <= 0) {
			errorMsg = "角色信息->角色ID为空";
		}
		if (roleInfo.roleName == null || roleInfo.roleName.length() <= 0) {
			errorMsg = "角色信息->角色名为空";
		}
		if (0 >= roleInfo.roleLevel) {
			errorMsg = "角色信息->角色等级小于或等于0";
		}
		if (0 > roleInfo.roleVipLevel) {
			errorMsg = "角色信息->角色VIP等级小于0";
		}
		if (roleInfo.zoneId == null || roleInfo.zoneId.length() <= 0) {
			errorMsg = "角色信息->区服ID为空";
		}
		if (roleInfo.zoneName == null || roleInfo.zoneName.length() <= 0) {
			errorMsg = "角色信息->区服名为空";
		}
		if (0 > roleInfo.balance) {
			errorMsg = "角色信息->用户游戏币余额不能小于0";
		}
		String isNewRoleValue = info.get("isNewRole");
		if (isNewRoleValue == null) {
			errorMsg = "角色信息->是否新角色为空";
		} else {
			// A non-numeric isNewRole makes parseInt throw NumberFormatException, whatever the
			// debug setting.
			int isNewRoleTemp = Integer.parseInt(isNewRoleValue);
			if (0 != isNewRoleTemp && 1 != isNewRoleTemp) {
				errorMsg = "角色信息->是否新角色只能传0或1";
			}
		}
		// In debug mode a bad role stops the caller with an exception. In release mode it only
		// shows a toast, and the role statistics are still sent.
		if (errorMsg != null) {
			if (isDebug) { // 调试模式下直接抛出异常
				throw new RuntimeException(errorMsg);
			}
			SUtils.showToast(getActivity(), errorMsg);
		}
		Map<String, String> extraDataParams = new HashMap<String, String>();
		if (this.roleInfo != null) {
			extraDataParams.put("level", String.valueOf(this.roleInfo.roleLevel));
			extraDataParams.put("isnew", this.roleInfo.isNewRole ? "1" : "0");
		}
		sendStatisticsData(LABEL_ROLE, extraDataParams);
	}

}
