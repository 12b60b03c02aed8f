/*
 * An SRequest plus an id and a retry count, used for persisting. Copying leaves the listener and
 * client unset.
 */
package com.s.core.network;

public class SRequestCache extends SRequest {
	public String id;
	public int retryCount;
	
	public SRequestCache() {
		super();
	}
	
	public SRequestCache(String id, SRequest request) {
		super();
		this.id = id;
		this.method = request.method;
		this.url = request.url;
		this.params = request.params;
	}

}
