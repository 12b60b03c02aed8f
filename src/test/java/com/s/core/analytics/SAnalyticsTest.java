/*
 * Sends an analytics post to the local server and checks its path and its app and device fields,
 * and that the listener is called only when the reply is a success.
 */
package com.s.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.s.core.entity.SHttpEntityBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.AppRun;

import org.junit.Test;

/** Analytics posts, their fields, and the listener that hears only of success. */
public class SAnalyticsTest extends AppRun {

    @Test
    public void postsLabelWithAppAndDeviceFieldsAndTellsSuccess() throws Exception {
        // Starts the app and lets it settle, so that the posts it makes at start are done before
        // this one.
        launch();
        host.settle();
        final List<Integer> heard = new ArrayList<Integer>();
        SAnalyticsListener listener = new SAnalyticsListener() {
            @Override
            public void onSuccess(SHttpEntityBase entity) {
                // Records each reply code the listener is given, so success and failure can be
                // told apart.
                heard.add(entity.code);
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", "9");
        SAnalytics.sendData(host.controller.get(), "role", params, listener);
        host.settle();
        // The newest entry on the server is the post just made, written as its path followed by
        // its parameters.
        String sent = host.server.received.get(host.server.received.size() - 1);
        // The label "role" appears in the path, between "bdzg" and "chuyou", and the parameters
        // follow in braces.
        assertTrue(sent, sent.startsWith("/bdzg/role/chuyou {"));
        // Each entry is checked only as a substring, so "resolution=", "mac=" and "device=" only
        // need to be present, whatever their values.
        for (String field : new String[] {"level=9", "vcode=1", "vname=1.0", "app_name=暴打主公", "vcc=1.0.5", "vhc=2.1",
                "os_platform=android", "os_vcode=35", "resolution=", "debug=0", "mac=", "device="}) {
            assertTrue(field, sent.contains(field));
        }
        // The reply to the first post had code 0, so the listener heard exactly once.
        assertEquals(Collections.singletonList(0), heard);
        serveOwn();
        // With a reply of code 5 given for role, the second post fails on the server side.
        answer("role", "{\"code\":5,\"message\":\"no\"}");
        // Null params are allowed, and the app and device fields are still sent.
        SAnalytics.sendData(host.controller.get(), "role", null, listener);
        host.settle();
        // The failed post adds nothing, because the listener hears only of success.
        assertEquals(Collections.singletonList(0), heard);
    }
}
