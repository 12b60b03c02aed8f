/*
 * Stores requests in a SQLite table keyed by req_id and also keeps an in-memory list of pending
 * requests. init must run first; until then every database method returns false or null. Params
 * are stored as the map's toString output and parsed back by str2map. Removing a request from the
 * in-memory list cancels it.
 */
package com.s.core.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SRequestCacheManager {
	private final String DB_NAME = "ht_game_proxy_request_cache.db";
	private final int DB_VERSION = 1;
	private final String TBL_HISTORY = "history";
	private SQLiteOpenHelper sqlHelper;

	private static SRequestCacheManager sInstance;
	private List<SRequest> requests = new ArrayList<SRequest>();

	public SRequestCacheManager() {
	}

	public static SRequestCacheManager getInstance() {
		if (sInstance == null) {
			sInstance = new SRequestCacheManager();
		}
		return sInstance;
	}

	private boolean isValidDB() {
		// getReadableDatabase opens or creates the database file, running onCreate on first use,
		// so this check also prepares the table.
		if (sqlHelper == null || sqlHelper.getReadableDatabase() == null) {
			return false;
		}
		return true;
	}

	private Map<String, String> str2map(String s) {
		Map<String, String> result = new HashMap<String, String>();
		// For example, "{a=1, b=x=y}" becomes a→"1" and b→"x=y", because the split limit of 2
		// keeps later equals signs in the value. Commas and braces act as separators here, so
		// values containing them do not round-trip.
		String[] kvs = s.replace("{", "").replace("}", "").trim().split(",");
		String[] kv;
		for (String _kv : kvs) {
			kv = _kv.split("=", 2);
			// skip empty entries, e.g. when no params were stored
			if (kv.length < 2) {
				continue;
			}
			result.put(kv[0].trim(), kv[1].trim());
		}
		return result;
	}

	public boolean addRequest(SRequestCache request) {
		if (!isValidDB() || request == null) {
			return false;
		}
		// Deleting any existing row with the same id first keeps at most one row per id.
		remove(request.id);
		SQLiteDatabase readableDatabase = sqlHelper.getReadableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("req_id", request.id);
		contentValues.put("http_mode", request.method);
		contentValues.put("url", request.url);
		contentValues.put("params", request.params != null? request.params
				.toString(): "");
		// The stored count always starts at 0, whatever the request's retryCount is.
		contentValues.put("retry_count", 0);
		return readableDatabase.insert(TBL_HISTORY, null, contentValues) != -1;
	}

	public boolean addRequest(String id, SRequest request) {
		return addRequest(new SRequestCache(id, request));
	}

	public void addTempRequest(SRequest request) {
		// Removing the same instance first cancels it and prevents a duplicate entry.
		removeFromTemp(request);
		requests.add(request);
	}

	public List<SRequestCache> getRequestCaches() {
		List<SRequestCache> requests = null;
		if (!isValidDB()) {
			return null;
		}
		requests = new ArrayList<SRequestCache>();
		SQLiteDatabase readableDatabase = sqlHelper.getReadableDatabase();
		Cursor cursor = readableDatabase.query(TBL_HISTORY, null, null, null,
				null, null, null);
		try {
			while (cursor.moveToNext()) {
				SRequestCache request = new SRequestCache();
				// Columns are read by position, matching the CREATE TABLE order: req_id,
				// http_mode, url, params, retry_count.
				request.id = cursor.getString(0).trim();
				request.method = cursor.getInt(1);
				request.url = cursor.getString(2).trim();
				request.params = str2map(cursor.getString(3).trim());
				request.retryCount = cursor.getInt(4);
				requests.add(request);
			}
		} finally {
			cursor.close();
		}
		return requests;
	}

	public void init(Context context) {
		sqlHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

			@Override
			public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

			}

			@Override
			public void onCreate(SQLiteDatabase database) {
				database
						.execSQL("CREATE TABLE IF NOT EXISTS "
								+ TBL_HISTORY
								+ " (req_id CHAR(30), http_mode INTEGER, url TEXT, params TEXT, retry_count INTEGER)");
			}
		};
	}

	public boolean remove(String id) {
		if (!isValidDB()) {
			return false;
		}
		SQLiteDatabase readableDatabase = sqlHelper.getReadableDatabase();
		// This returns true whenever the database is available, whether or not any row matched.
		return readableDatabase.delete(TBL_HISTORY, "req_id = ?",
				new String[] { id }) != -1;
	}

	public boolean removeFromTemp(SRequest request) {
		for (SRequest _request : requests) {
			// Requests are matched by identity, not equality. Returning at once avoids iterating
			// the list after it has been modified.
			if (_request == request) {
				_request.cancelAndClearListenner();
				return requests.remove(_request);
			}
		}
		return false;
	}
}
