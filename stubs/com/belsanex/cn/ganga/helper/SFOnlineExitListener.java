package com.belsanex.cn.ganga.helper;

/**
 * STAND-IN for the channel SDK: hears how exit goes.
 */
public interface SFOnlineExitListener {
    void onNoExiterProvide();

    void onSDKExit(boolean isExit);
}
