package com.belsanex.cn.ganga.helper;

/**
 * STAND-IN for the channel SDK: hears login results and logouts.
 */
public interface SFOnlineLoginListener {
    void onLoginFailed(String message, Object extra);

    void onLoginSuccess(SFOnlineUser user, Object extra);

    void onLogout(Object extra);
}
