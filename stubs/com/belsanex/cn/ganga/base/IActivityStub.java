package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

/**
 * STAND-IN for the channel SDK's adapter interface: the calls the SDK makes on a channel's
 * adapter.
 */
public interface IActivityStub {
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent);

    void applicationInit(Activity activity);

    void applicationDestroy(Activity activity);
}
