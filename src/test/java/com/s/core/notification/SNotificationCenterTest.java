/*
 * Checks the notification centre with one listener factory that records each delivery into heard.
 * The single test adds, posts, looks up, removes and clears, then asserts on the recorded strings
 * and on has and get.
 */
package com.s.core.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The notification centre: one listener a key, posts with payloads, removal. */
public class SNotificationCenterTest {
    private final List<String> heard = new ArrayList<String>();

    private SNotificationListener listener(final String name) {
        return new SNotificationListener() {
            @Override
            public void onNotificationReceived(SNotification notification) {
                // Records "name:key:payload", so a post without a payload shows as
                // "name:key:null".
                heard.add(name + ":" + notification.key + ":" + notification.userObject);
            }
        };
    }

    @Test
    public void addPostHasGetRemoveClear() {
        SNotificationCenter center = new SNotificationCenter();
        center.add("k", listener("first"));
        // Replaces first under the same key, so only second is heard below.
        center.add("k", listener("second"));
        center.add("other", listener("third"));
        center.post("k", "payload");
        center.post("k");
        // No listener is registered under "none", so nothing is recorded.
        center.post("none");
        assertEquals("[second:k:payload, second:k:null]", heard.toString());
        assertTrue(center.has("k"));
        assertEquals("other", center.get("other").key);
        assertNull(center.get(""));
        center.remove("k");
        assertFalse(center.has("k"));
        center.clear();
        assertFalse(center.has("other"));
    }
}
