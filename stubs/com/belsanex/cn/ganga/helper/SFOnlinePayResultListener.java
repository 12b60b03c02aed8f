package com.belsanex.cn.ganga.helper;

/**
 * STAND-IN for the channel SDK: hears pay results.
 */
public interface SFOnlinePayResultListener {
    void onFailed(String message);

    void onOderNo(String orderNo);

    void onSuccess(String desc);
}
