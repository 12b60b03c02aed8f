/*
 * Bridges an activity's lifecycle into the GPApi SDK and reports the SDK's init outcome to a
 * listener. onCreate schedules a DelayedInit on a Handler 50 ms later. Init results arrive through
 * onInitResult, which sets the shared static initialized flag on code 0 and routes codes 1 to 3 to
 * notifyInitFailure. Both the success and failure paths first check that the listener class named
 * by LISTENER_CLASS_NAME loads through the activity's class loader and that InitListenerFactory
 * returns a listener, so no callback fires when either is missing. The other lifecycle methods
 * forward straight to GPApiFactory.getGPApi().
 */
package com.belsanex.cn.ganga.guopan.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.flamingo.sdk.access.GPApiFactory;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;

public final class GuopanActivityStub implements IActivityStub {

    /**
     * Class name kept as bytes and turned into a String by IUtils.bytesToString at each lookup;
     * isListenerAvailable loads it, and also logs it when loading fails.
     */
    private final static byte[] LISTENER_CLASS_NAME = new byte[] {
            0x63, 0x6f, 0x6d, 0x2e, 0x73, 0x6e, 0x6f, 0x77, 0x66, 0x69, 0x73, 0x68, 0x2e, 0x63,
            0x6e, 0x2e, 0x67, 0x61, 0x6e, 0x67, 0x61, 0x2e, 0x62, 0x61, 0x73, 0x65, 0x2e, 0x49,
            0x49, 0x6e, 0x69, 0x74, 0x4c, 0x69, 0x73, 0x74, 0x65, 0x6e, 0x65, 0x72,
    };

    /**
     * Static, so one flag is shared by all stub instances; it stays true once any init reports
     * code 0, and nothing in this class resets it.
     */
    static boolean initialized = false;
    Activity activity;

    /**
     * Handles the SDK init result code: 0 success, 1 network error,
     * 2 app id / secret error, 3 game update required.
     */
    static void onInitResult(GuopanActivityStub stub, int code) {
        // Code 0 sets the flag even when no listener is reachable. Any code outside 0 to 3 is
        // ignored, leaving the flag and the listener untouched.
        switch (code) {
            case 0:
                initialized = true;
                if (isListenerAvailable(stub.activity) && InitListenerFactory.getInitListener() != null) {
                    Log.e("guopan", "init success1");
                    InitListenerFactory.getInitListener().onResponse("success", "");
                }
                break;
            case 1:
                Log.e("guopan", "network error");
                stub.notifyInitFailure();
                break;
            case 2:
                Log.e("guopan", " appId,secret error");
                stub.notifyInitFailure();
                break;
            case 3:
                Log.e("guopan", "game update");
                stub.notifyInitFailure();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // new Handler() binds to the calling thread's Looper, so onCreate must run on a thread
        // that has one, such as the main thread; the 50 ms delay runs DelayedInit after onCreate
        // has returned.
        new Handler().postDelayed(new DelayedInit(this, activity), 50);
    }

    static boolean isListenerAvailable(Activity a) {
        try {
            // Any exception is caught and turned into false, including ClassNotFoundException and
            // the NullPointerException a null activity causes, so callers need no try block.
            Class clz = a.getClassLoader().loadClass(IUtils.bytesToString(LISTENER_CLASS_NAME));
            if (clz != null) return true;
        } catch (Exception e) {
            Log.w("guopan", IUtils.bytesToString(LISTENER_CLASS_NAME) + " not found");
        }
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        GPApiFactory.getGPApi().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GPApiFactory.getGPApi().onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        GPApiFactory.getGPApi().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GPApiFactory.getGPApi().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onStop(Activity activity) {
        GPApiFactory.getGPApi().onStop(activity);

    }

    @Override
    public void onRestart(Activity activity) {
        GPApiFactory.getGPApi().onRestart(activity);

    }

    @Override
    public void onNewIntent(Intent intent) {
        GPApiFactory.getGPApi().onNewIntent(activity);

    }

    @Override
    public void applicationInit(Activity activity) {
    }

    @Override
    public void applicationDestroy(Activity activity) {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Sends "fail" with an empty message for each of codes 1, 2 and 3, so the listener cannot tell
     * which failure occurred.
     */
    final void notifyInitFailure() {
        if (isListenerAvailable(activity) && InitListenerFactory.getInitListener() != null) {
            InitListenerFactory.getInitListener().onResponse("fail", "");
        }
    }
}
