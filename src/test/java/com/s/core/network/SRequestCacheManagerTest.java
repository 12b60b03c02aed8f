/*
 * Checks the request cache: before init it refuses to store anything, after init it keeps one
 * SQLite row per id with its method, URL and parameters, and temporary requests lose their
 * listener when they are removed.
 */
package com.s.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.AppRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The request cache: SQLite rows per id, their params, and temporary requests. */
public class SRequestCacheManagerTest extends AppRun {

    @Test
    public void keepsOneRowPerIdWithItsParams() {
        SRequestCacheManager cache = SRequestCacheManager.getInstance();
        SRequest request = new SRequest(SRequest.POST, "http://h/p", new HashMap<String, String>(), null);
        request.params.put("a", "1");
        // A value that itself holds "=" must come back unchanged, which checks that the params are
        // stored and read back intact.
        request.params.put("b", "x=y");
        // Before init there is no database, so adding fails and listing gives null rather than an
        // empty list.
        assertFalse(cache.addRequest("1", request));
        assertNull(cache.getRequestCaches());
        cache.init(RuntimeEnvironment.getApplication());
        assertTrue(cache.addRequest("1", request));
        // Adding under the same id a second time still reports success but leaves a single row for
        // "1".
        assertTrue(cache.addRequest("1", request));
        // A GET request with null params is stored with an empty parameter map, as the assertion
        // on its row shows.
        assertTrue(cache.addRequest("2", new SRequest(SRequest.GET, "http://h/q", null, null)));
        List<SRequestCache> rows = cache.getRequestCaches();
        // Two ids give two rows, listed in the order they were added.
        assertEquals(2, rows.size());
        assertEquals("1", rows.get(0).id);
        assertEquals(SRequest.POST, rows.get(0).method);
        assertEquals("http://h/p", rows.get(0).url);
        assertEquals(request.params, rows.get(0).params);
        assertTrue(rows.get(1).params.isEmpty());
        // Removing by id leaves only row "2".
        assertTrue(cache.remove("1"));
        assertEquals("2", cache.getRequestCaches().get(0).id);
        assertEquals(1, cache.getRequestCaches().size());
    }

    @Test
    public void temporaryRequestsAreCancelledAndDropped() {
        SRequestCacheManager cache = SRequestCacheManager.getInstance();
        SRequest request = new SRequest(SRequest.GET, "http://h/", null, new SRequestListenner() {
            public void onSuccess(String responseText) {
            }

            public void onFailure(int statusCode, String errorText) {
            }
        });
        cache.addTempRequest(request);
        // The first removal finds the request and clears its listener, so no late result can reach
        // it.
        assertTrue(cache.removeFromTemp(request));
        assertNull(request.listenner);
        // A second removal of the same request returns false, because it is no longer held.
        assertFalse(cache.removeFromTemp(request));
    }
}
