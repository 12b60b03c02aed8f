/*
 * Pins down two rules the SDK code relies on: a module keeps callbacks made before its listener
 * exists and delivers them in order when one is set, and a server reply is parsed into its code,
 * message, data and success flag, falling back to an empty object when the text is not JSON.
 */
package com.s.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.s.core.entity.SHttpEntityBase;
import com.s.core.module.SModule;
import com.sy.framework.SYSDKListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the callbacks and server answers rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void moduleQueuesCallbacksUntilAListenerIsSet() {
        final List<String> heard = new ArrayList<String>();
        SModule module = new SModule();
        // Neither callback can be delivered yet because no listener is set, so both must be held
        // back.
        module._callback(1, null);
        module._callback(3, Collections.singletonMap("k", "v"));
        // Setting the listener delivers the held callbacks first, in the order they were made.
        module.setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int tag, Map<String, String> params) {
                // Each entry is the tag followed by the map's string form, so tag 1 with null
                // params gives "1null" and tag 3 with {k=v} gives "3{k=v}".
                heard.add(tag + "" + params);
            }
        });
        // Made after the listener exists, this one is delivered at once and comes after the queued
        // pair.
        module._callback(5, null);
        assertEquals("[1null, 3{k=v}, 5null]", heard.toString());
    }

    @Test
    public void serverAnswerIsParsedOrLeftEmpty() {
        // "<html>" is not JSON, so the parsed object is empty, the code falls back to -1, and
        // success is false.
        SHttpEntityBase bad = new SHttpEntityBase("<html>");
        assertEquals(0, bad.jsonResponse.length());
        assertFalse(bad.success);
        assertNull(bad.message);
        assertNull(bad.jsonData);
        // A reply with a non-zero code keeps its message but is not a success.
        SHttpEntityBase failed = new SHttpEntityBase("{\"code\":7,\"message\":\"m\"}");
        assertEquals(7, failed.code);
        assertEquals("m", failed.message);
        assertFalse(failed.success);
        // Code 0 is a success, and the data node is reachable as a JSON object.
        SHttpEntityBase ok = new SHttpEntityBase("{\"code\":0,\"data\":{\"a\":1}}");
        assertTrue(ok.success);
        assertEquals(1, ok.jsonData.optInt("a"));
    }
}
