/*
 * Builds the platform's error objects. Each static factory pairs one of the codes below with
 * either a fixed message or the caller's message, and returns the result as the base SError type.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SError;

public final class SErrorPlatform extends SError {

    /**
     * The codes are grouped by tens: 11 to 14 cover login and account switching, 21 and 22 cover
     * payment, 30 covers initialisation, and -1 covers anything else.
     */
    public static final int ERROR_CODE_OTHER = -1;
    public static final int ERROR_CODE_LOGIN_FAILURE = 11;
    public static final int ERROR_CODE_LOGIN_CANCEL = 12;
    public static final int ERROR_CODE_ACCOUNTSWITCH_FAILURE = 13;
    public static final int ERROR_CODE_ACCOUNTSWITCH_CANCEL = 14;
    public static final int ERROR_CODE_PAY_FAILURE = 21;
    public static final int ERROR_CODE_PAY_CANCEL = 22;

    public static final int ERROR_CODE_INIT_FAILURE = 30;

    public SErrorPlatform(int code, String message) {
        super(code,message);
    }

    /**
     * A null message is replaced by a fixed default text, so the returned error always carries a
     * message; getInitFailure and getPayError follow the same rule.
     */
    public static SError getCustomError(String message) {
        if (message == null) {
            message = "其他错误";
        }
        return new SErrorPlatform(ERROR_CODE_OTHER, message);
    }

    public static SError getInitFailure(String message) {
        if (message == null) {
            message = "初始化失败";
        }
        return new SErrorPlatform(ERROR_CODE_INIT_FAILURE, message);
    }

    public static SError getLoginFailure() {
        return new SErrorPlatform(ERROR_CODE_LOGIN_FAILURE,"登录失败");
    }

    public static SError getLoginCancel() {
        return new SErrorPlatform(ERROR_CODE_LOGIN_CANCEL,"登录取消");
    }

    public static SError getAccountSwitchFailure() {
        return new SErrorPlatform(ERROR_CODE_ACCOUNTSWITCH_FAILURE, "帐号切换失败");
    }

    public static SError getAccountSwitchCancel() {
        return new SErrorPlatform(ERROR_CODE_ACCOUNTSWITCH_CANCEL,"帐号切换取消");
    }

    public static SError getPayFailure() {
        return new SErrorPlatform(ERROR_CODE_PAY_FAILURE, "支付失败");
    }

    /**
     * This uses code 21, the same as getPayFailure, so callers can tell the two apart only by the
     * message.
     */
    public static SError getPayError(String message) {
        if (message == null) {
            message = "支付失败";
        }
        return new SErrorPlatform(ERROR_CODE_PAY_FAILURE, message);
    }

    public static SError getPayCancel() {
        return new SErrorPlatform(ERROR_CODE_PAY_CANCEL,"支付取消");
    }
}
