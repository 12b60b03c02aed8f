package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the channel's own SDK under the adapter: it keeps the lifecycle calls it gets, and
 * its init answers result code 0 (initialised).
 */
public final class GPApiFactory {

    public interface InitObserver {
        void onInitFinish(int code);
    }

    public static final class GPApi {
        /** Each call it got, as "name activity-class". */
        public final List<String> calls = new ArrayList<String>();

        private void keep(String name, Context context) {
            calls.add(name + " " + (context != null ? context.getClass().getSimpleName() : null));
        }

        public void initSdk(Context context, InitObserver observer) {
            keep("initSdk", context);
            observer.onInitFinish(0);
        }

        public void onResume(Activity activity) {
            keep("onResume", activity);
        }

        public void onPause(Activity activity) {
            keep("onPause", activity);
        }

        public void onDestroy(Activity activity) {
            keep("onDestroy", activity);
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            keep("onActivityResult", activity);
        }

        public void onStop(Activity activity) {
            keep("onStop", activity);
        }

        public void onRestart(Activity activity) {
            keep("onRestart", activity);
        }

        public void onNewIntent(Activity activity) {
            keep("onNewIntent", activity);
        }
    }

    private static GPApi api;

    public static GPApi getGPApi() {
        if (api == null) {
            api = new GPApi();
        }
        return api;
    }
}
