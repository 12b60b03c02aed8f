package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.guopan.stub.GuopanActivityStub;
import com.belsanex.cn.ganga.guopan.stub.InitListenerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * STAND-IN for the channel sign-in and billing SDK, which can't be had here. onCreate starts the
 * channel adapter as the SDK would and answers init once the adapter has initialised; the
 * lifecycle calls go on to the adapter. Login gives the user named by the setting
 * "channel.user" with a fresh token (no setting: login fails). Pay answers unpaid unless a
 * test's own call to setPaid says otherwise. Every call is kept in {@link #calls}.
 */
public final class SFOnlineHelper {
    public static final String CHANNEL_ID = "guopan";
    public static final String USER_SETTING = "channel.user";
    private static final long INIT_ANSWER_DELAY = 100L;

    /** Each call the SDK got, as "name args". */
    public static final List<String> calls = new ArrayList<String>();
    private static GuopanActivityStub adapter;
    private static SFOnlineLoginListener loginListener;
    private static boolean paid;

    private static void keep(String call) {
        calls.add(call);
    }

    private static void later(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void onCreate(Activity activity, final SFOnlineInitListener listener) {
        keep("onCreate");
        adapter = new GuopanActivityStub();
        InitListenerFactory.setInitListener(listener);
        adapter.onCreate(activity);
        later(new Runnable() {
            @Override
            public void run() {
                boolean ok = GuopanActivityStub.isInitialized();
                listener.onResponse(ok ? "success" : "fail", ok ? "" : "渠道初始化失败");
            }
        }, INIT_ANSWER_DELAY);
    }

    public static void onResume(Activity activity) {
        keep("onResume");
        if (adapter != null) adapter.onResume(activity);
    }

    public static void onPause(Activity activity) {
        keep("onPause");
        if (adapter != null) adapter.onPause(activity);
    }

    public static void onStop(Activity activity) {
        keep("onStop");
        if (adapter != null) adapter.onStop(activity);
    }

    public static void onRestart(Activity activity) {
        keep("onRestart");
        if (adapter != null) adapter.onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        keep("onDestroy");
        if (adapter != null) adapter.onDestroy(activity);
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public static void login(Activity activity, final Object customParams) {
        final String userId = System.getProperty(USER_SETTING, "");
        keep("login " + userId);
        final SFOnlineLoginListener listener = loginListener;
        later(new Runnable() {
            @Override
            public void run() {
                if (userId.length() > 0) {
                    listener.onLoginSuccess(new SFOnlineUser(UUID.randomUUID().toString(), CHANNEL_ID, userId), customParams);
                } else {
                    listener.onLoginFailed("没有渠道用户", customParams);
                }
            }
        }, 0);
    }

    public static void logout(Activity activity, Object customParams) {
        keep("logout");
        if (loginListener != null) {
            loginListener.onLogout(customParams);
        }
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        keep("exit");
        listener.onNoExiterProvide();
    }

    public static void pay(Activity activity, int unitPrice, String itemName, int count,
            final String callBackInfo, String callBackUrl, final SFOnlinePayResultListener listener) {
        keep("pay " + unitPrice + " " + itemName + " " + count + " " + callBackInfo + " " + callBackUrl);
        final boolean isPaid = paid;
        later(new Runnable() {
            @Override
            public void run() {
                if (isPaid) {
                    listener.onOderNo(callBackInfo);
                    listener.onSuccess("支付成功");
                } else {
                    listener.onFailed("未支付");
                }
            }
        }, 0);
    }

    public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
            String zoneId, String zoneName) {
        keep("setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
    }

    public static void setData(Activity activity, String key, String value) {
        keep("setData " + key + " " + value);
    }
}
