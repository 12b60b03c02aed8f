package com.belsanex.cn.ganga.guopan.stub;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;

/**
 * The delayed init that GuopanActivityStub.onCreate posts: keeps the activity on the stub, then
 * starts the channel SDK's init, whose result code goes to GuopanActivityStub.onInitResult.
 */
final class DelayedInit implements Runnable {
    private final GuopanActivityStub stub;
    private final Activity activity;

    DelayedInit(GuopanActivityStub stub, Activity activity) {
        this.stub = stub;
        this.activity = activity;
    }

    @Override
    public void run() {
        stub.activity = activity;
        GPApiFactory.getGPApi().initSdk(activity, new GPApiFactory.InitObserver() {
            @Override
            public void onInitFinish(int code) {
                GuopanActivityStub.onInitResult(stub, code);
            }
        });
    }
}
