package com.belsanex.cn.ganga.guopan.stub;

import com.belsanex.cn.ganga.helper.SFOnlineInitListener;

/**
 * Holds the init listener that the channel SDK was given, for GuopanActivityStub to report to.
 */
public final class InitListenerFactory {
    private static SFOnlineInitListener initListener;

    public static void setInitListener(SFOnlineInitListener listener) {
        initListener = listener;
    }

    public static SFOnlineInitListener getInitListener() {
        return initListener;
    }
}
