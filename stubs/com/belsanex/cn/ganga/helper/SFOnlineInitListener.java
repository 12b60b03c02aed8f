package com.belsanex.cn.ganga.helper;

/**
 * STAND-IN for the channel SDK: hears the init result, "success" or "fail".
 */
public interface SFOnlineInitListener {
    void onResponse(String result, String message);
}
