/*
 * Holds one HTTP call and runs it through AsyncHttpClient. It reports the outcome to its listener
 * either as a status code with an error message, or as the body decoded with the default charset.
 * The stored handle lets cancel stop the call while it is running.
 */
package com.s.core.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

public class SRequest {
	public static final int GET = 1;
	public static final int POST = 2;
	public int method;
	public String url;
	public Map<String, String> params;
	public SRequestListenner listenner;
	public AsyncHttpClient client;
	public RequestHandle handle;

	public SRequest() {
	}

	public SRequest(int method, String url, Map<String, String> params,
			SRequestListenner listenner) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.listenner = listenner;
	}
	
	public void asyncExecute() {
		// A request built outside SHttpUtils gets a fresh client of its own.
		if (client == null) {
			client = new AsyncHttpClient();
		}
		AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// The listener field is read only when the response arrives, so
				// cancelAndClearListenner can silence a request that is already in flight.
				if (listenner != null) {
					listenner.onFailure(statusCode, error.getLocalizedMessage());
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (listenner != null) {
					listenner.onSuccess(new String(responseBody));
				}
			}
		};
		RequestParams params = new RequestParams(this.params);
		// A method other than GET or POST sends nothing and leaves handle null, so cancel then
		// returns false.
		switch (method) {
		case GET:
			handle = client.get(url, params, httpResponseHandler);
			break;
		case POST:
			handle = client.post(url, params, httpResponseHandler);
			break;
		}
	}

	public boolean cancel() {
		if (handle != null && !handle.isFinished()) {
			handle.cancel(true);
			return handle.isCancelled();
		}
		return false;
	}
	
	public void cancelAndClearListenner(){
		cancel();
		listenner = null;
	}
}
