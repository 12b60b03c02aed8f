package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.flamingo.sdk.access.GPApiFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.s.core.common.SConsts;
import com.s.core.network.SHttpUtils;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.egret.java.android_prj2.R;
import org.egret.java.android_prj2.android_prj2;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * The host's part of the start, under Robolectric: the SDK server stand-in on 127.0.0.1 with
 * SConsts.getAPI() pointed at it, the app's activity taken through its lifecycle, and the main
 * looper kept running (its clock moved on to each timer) while HTTP answers come in. It prints
 * what the app shows: sendToJS messages, dialogs, toasts, the loading screen, and what the channel
 * SDK and the SDK server stand-ins were sent.
 */
public final class AppHost {
    /** Longest wait for the game to start or for the app to settle, in real milliseconds. */
    private static final long WAIT_MS = 20000;
    /** How far one settle may move the looper's clock, so repeating timers can't hold it. */
    private static final long MAX_CLOCK_MS = 5000;

    public final SdkServer server;
    public final ActivityController<android_prj2> controller;
    public final EgretGameEngine engine;
    private final PrintStream out;
    /** The threads of SHttpUtils' shared client: a request is out while one of them runs. */
    private final ThreadPoolExecutor http;
    private final ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
    private int dialogs, toasts, channelCalls, gpCalls, requests, messages;
    private String loading = "";

    /** Starts the server and the app and waits until the game engine runs; out may be null. */
    public AppHost(PrintStream out) throws Exception {
        this.out = out;
        Field client = SHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        http = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        server = SdkServer.start();
        System.setProperty(SConsts.API_SETTING, server.url());
        controller = Robolectric.buildActivity(android_prj2.class).setup();
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (EgretGameEngine.running == null && System.currentTimeMillis() < deadline) {
            looper.idle();
            Thread.sleep(5);
        }
        engine = EgretGameEngine.running;
        if (engine == null) {
            throw new IllegalStateException("the game engine did not start");
        }
        report();
    }

    /** The script's message to the sendToNative interface, then the app settles. */
    public void send(String message) throws Exception {
        engine.callRuntimeInterface("sendToNative", message);
        settle();
    }

    /** The back key, then the rest of the activity's lifecycle. */
    public void close() throws Exception {
        android_prj2 activity = controller.get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();
        settle();
        server.stop();
    }

    /** Runs the main looper a task at a time until nothing is due, no request is out and no timer is near. */
    public void settle() throws Exception {
        long clockStart = SystemClock.uptimeMillis();
        long deadline = System.currentTimeMillis() + WAIT_MS;
        int quiet = 0;
        while (quiet < 20 && System.currentTimeMillis() < deadline) {
            report();
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean busy = http.getActiveCount() > 0;
            if (!looper.isIdle() || (!busy && next > 0 && next - clockStart <= MAX_CLOCK_MS)) {
                looper.runOneTask();
                quiet = 0;
            } else if (busy) {
                Thread.sleep(5);
                quiet = 0;
            } else {
                Thread.sleep(5);
                quiet++;
            }
        }
        report();
    }

    private void print(String line) {
        if (out != null) {
            out.println(line);
        }
    }

    private void report() {
        for (; messages < engine.toScript.size(); messages++) {
            print("[script <-] " + engine.toScript.get(messages));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            StringBuilder sb = new StringBuilder("[dialog]");
            describe(shown.get(dialogs).getWindow().getDecorView(), sb);
            print(sb.toString());
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        for (; channelCalls < SFOnlineHelper.calls.size(); channelCalls++) {
            print("[channel SDK] " + SFOnlineHelper.calls.get(channelCalls));
        }
        for (; gpCalls < GPApiFactory.getGPApi().calls.size(); gpCalls++) {
            print("[channel's own SDK] " + GPApiFactory.getGPApi().calls.get(gpCalls));
        }
        for (; requests < server.received.size(); requests++) {
            print("[SDK server] " + server.received.get(requests));
        }
        TextView progress = (TextView) controller.get().findViewById(R.id.textView);
        TextView tips = (TextView) controller.get().findViewById(R.id.textView3);
        String now = progress == null ? "gone" : (progress.isShown() ? "shown" : "hidden")
                + " | " + progress.getText() + " | " + tips.getText();
        if (!now.equals(loading)) {
            loading = now;
            print("[loading] " + now);
        }
    }

    /** The visible texts of a view tree: titles, messages, and buttons in brackets. */
    private static void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            sb.append(view instanceof Button ? " [" + text + "]" : " " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
