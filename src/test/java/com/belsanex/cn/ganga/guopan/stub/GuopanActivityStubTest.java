/*
 * Checks the channel adapter: init runs only after a delay, on the main looper, and then records
 * the activity and marks the SDK initialised. It also checks that result codes 1 to 4 are logged
 * without initialising, that code 0 initialises, and that each lifecycle method is passed to the
 * channel SDK in the order it is called. Each lifecycle call shows up as an entry in the GP API's
 * list of recorded calls.
 */
package com.belsanex.cn.ganga.guopan.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.flamingo.sdk.access.GPApiFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.AppRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The channel adapter: delayed init, init results and the lifecycle it forwards. */
public class GuopanActivityStubTest extends AppRun {
    /**
     * A plain Activity that has only been created is enough for the stub, which only passes it on.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final GuopanActivityStub stub = new GuopanActivityStub();

    @Test
    public void delayedInitSetsActivityAndInitialises() {
        // onCreate only posts the init, so right after it returns nothing is initialised yet.
        stub.onCreate(activity);
        assertFalse(GuopanActivityStub.isInitialized());
        // Moving the paused main looper's clock on by 50 ms runs the posted delayed init, and
        // through it the SDK's init callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertSame(activity, stub.activity);
        assertTrue(GuopanActivityStub.isInitialized());
        // The recorded call pairs the method name with "Activity", the class of the activity that
        // was passed in.
        assertEquals("initSdk Activity", GPApiFactory.getGPApi().calls.get(0));
    }

    @Test
    public void failureCodesLogAndReachNoListenerWhileItsClassIsAbsent() {
        final List<String> heard = new ArrayList<String>();
        // The listener records every result it is given, so the last assertion can show that none
        // arrived.
        InitListenerFactory.setInitListener(new SFOnlineInitListener() {
            @Override
            public void onResponse(String result, String message) {
                heard.add(result);
            }
        });
        stub.activity = activity;
        // Codes 1 to 4 are each passed in turn; none of them may mark the SDK initialised.
        for (int code = 1; code <= 4; code++) {
            GuopanActivityStub.onInitResult(stub, code);
        }
        assertFalse(GuopanActivityStub.isInitialized());
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("guopan")) {
            logged.add(item.msg);
        }
        // Three of the log messages are checked under the "guopan" tag; the leading space in the
        // second one is part of the expected text.
        assertTrue(logged.containsAll(Arrays.asList("network error", " appId,secret error", "game update")));
        // Only code 0 switches the initialised flag on.
        GuopanActivityStub.onInitResult(stub, 0);
        assertTrue(GuopanActivityStub.isInitialized());
        // Even after success, the listener held by InitListenerFactory must not have heard
        // anything.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void lifecycleGoesToChannelSdk() {
        // The activity is set directly, so the lifecycle methods can run without going through the
        // delayed init.
        stub.activity = activity;
        stub.onResume(activity);
        stub.onPause(activity);
        stub.onStop(activity);
        stub.onRestart(activity);
        stub.onActivityResult(activity, 1, 2, null);
        stub.onNewIntent(new Intent());
        stub.onDestroy(activity);
        // Comparing against the whole list also checks the order and that nothing else was
        // recorded, so the recorded calls must start empty in this test.
        assertEquals(Arrays.asList("onResume Activity", "onPause Activity", "onStop Activity", "onRestart Activity",
                "onActivityResult Activity", "onNewIntent Activity", "onDestroy Activity"), GPApiFactory.getGPApi().calls);
    }
}
