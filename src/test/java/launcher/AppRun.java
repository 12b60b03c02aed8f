/*
 * Base class for the Robolectric tests. Before each test it resets the static fields of the listed
 * classes, and after each test it stops both servers. A test launches through AppHost and may
 * point the SDK at its own local HTTP server with answers queued per label. It then sends script
 * commands with host.send and reads the replies to the script by tag, along with the latest
 * dialog. Button presses settle the host afterwards so posted work runs before the next assertion.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import com.belsanex.cn.ganga.guopan.stub.GuopanActivityStub;
import com.belsanex.cn.ganga.guopan.stub.InitListenerFactory;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.flamingo.sdk.access.GPApiFactory;
import com.s.core.common.SConsts;
import com.s.core.common.SDataCenter;
import com.s.core.module.SModuleManager;
import com.s.core.network.SRequestCacheManager;
import com.s.core.notification.SNotificationCenter;
import com.s.core.plugin.SPluginManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app as the start does (AppHost), with the SDK's singletons and the stand-ins' state
 * cleared before each test, since Robolectric keeps static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    /**
     * Script command 5 (role info); %d fills isNewRole.
     */
    public static final String ROLE = "{\"cmd\":5,\"data\":{\"roleId\":\"7\",\"roleName\":\"r\",\"roleLevel\":3,"
            + "\"roleVipLevel\":0,\"zoneId\":\"1\",\"zoneName\":\"z\",\"balance\":0,\"isNewRole\":%d}}";
    /**
     * Script command 7 (pay). %s is the price written unquoted as a JSON number, so "6.5" works,
     * and %d is productType.
     */
    public static final String PAY = "{\"cmd\":7,\"data\":{\"productPrice\":%s,\"productCount\":1,\"productType\":%d,"
            + "\"coinRate\":10,\"coinName\":\"gold\",\"roleLevel\":3,\"roleVipLevel\":0,\"balance\":0}}";

    protected AppHost host;
    /** Answers of the test's own SDK server, by label; the last one stays. */
    protected final Map<String, Deque<String>> answers = new HashMap<String, Deque<String>>();
    /**
     * Labels of requests to the own server, in arrival order.
     */
    protected final List<String> asked = new ArrayList<String>();
    private HttpServer own;

    @Before
    public void clearState() throws Exception {
        Class<?>[] classes = {SYSDK.class, SPluginManager.class, SModuleManager.class, SDataCenter.class,
                SYSDKPlatform.class, SYSDKShare.class, SNotificationCenter.class, SRequestCacheManager.class,
                GuopanActivityStub.class, InitListenerFactory.class, SFOnlineHelper.class, GPApiFactory.class,
                EgretGameEngine.class};
        // Collections are emptied in place, which also covers final ones such as
        // SFOnlineHelper.calls. Other non-final statics become false if boolean and null
        // otherwise, and final fields that are not collections keep their values.
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                if (Collection.class.isAssignableFrom(f.getType())) {
                    ((Collection<?>) f.get(null)).clear();
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        // System properties outlive a test, so each test starts with channel user player1, under
        // which channel login succeeds. A test can override it after this.
        System.setProperty(SFOnlineHelper.USER_SETTING, "player1");
    }

    @After
    public void stopServers() {
        if (host != null) {
            host.server.stop();
        }
        if (own != null) {
            // A delay of 0 stops the server without waiting for open exchanges.
            own.stop(0);
        }
    }

    protected AppHost launch() throws Exception {
        host = new AppHost(null);
        return host;
    }

    /** Launches, and logs in once init has succeeded. */
    protected AppHost launchAndLogin() throws Exception {
        launch();
        host.settle();
        host.send("{\"cmd\":4}");
        return host;
    }

    /** Points the SDK at the test's own server: each label answers from answers, else code 0; "500" fails. */
    protected void serveOwn() throws Exception {
        // Port 0 lets the system choose a free port, which ownUrl reads back.
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] path = exchange.getRequestURI().getPath().split("/");
                // The label is the third path segment when there is one, else the second:
                // "/a/login/b" gives login and "/u.apk" gives u.apk.
                String label = path[path.length > 2 ? 2 : 1];
                asked.add(label);
                Deque<String> queue = answers.get(label);
                // With no queue the answer is code 0. A queue with several entries hands them out
                // in turn, and its last entry is repeated for every later request.
                String answer = queue == null ? "{\"code\":0}" : queue.size() > 1 ? queue.poll() : queue.peek();
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                // The length is counted in UTF-8 bytes, not chars, because answers hold Chinese
                // text. The answer "500" gets status 500 with body "500".
                exchange.sendResponseHeaders(answer.equals("500") ? 500 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        own.start();
        // Sets the property named by SConsts.API_SETTING to the own URL, which the login and order
        // tests rely on to reach this server.
        System.setProperty(SConsts.API_SETTING, ownUrl());
    }

    protected String ownUrl() {
        return "http://127.0.0.1:" + own.getAddress().getPort() + "/";
    }

    protected void answer(String label, String... jsons) {
        // Replaces any earlier queue for the label.
        answers.put(label, new ArrayDeque<String>(Arrays.asList(jsons)));
    }

    /** The tags sent to the script, in order. */
    protected List<Integer> tags() throws Exception {
        List<Integer> tags = new ArrayList<Integer>();
        for (String message : host.engine.toScript) {
            // Each message looks like "sendToJS {json}", and the JSON after the first space holds
            // the tag as cmd.
            tags.add(new JSONObject(message.substring(message.indexOf(' ') + 1)).getInt("cmd"));
        }
        return tags;
    }

    /** The result of the last message with this tag, parsed. */
    protected JSONObject result(int tag) throws Exception {
        JSONObject found = null;
        for (String message : host.engine.toScript) {
            JSONObject json = new JSONObject(message.substring(message.indexOf(' ') + 1));
            if (json.getInt("cmd") == tag) {
                // result is itself a JSON string. If it is absent or empty this gives an empty
                // object, and if no message has the tag the method returns null.
                String result = json.optString("result");
                found = result.isEmpty() ? new JSONObject() : new JSONObject(result);
            }
        }
        return found;
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String message(AlertDialog dialog) {
        // String.valueOf turns a dialog without a message into "null".
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses a button of the latest dialog, then lets the app settle. */
    protected void click(int which) throws Exception {
        Button button = dialog().getButton(which);
        button.performClick();
        // Settles so that work posted by the click runs before the caller asserts.
        host.settle();
    }
}
