/*
 * Buffers callback events until a listener is set, then delivers them in arrival order. _callback
 * queues events while no listener exists, and setListener flushes the queue as soon as a non-null
 * listener arrives.
 */
package com.s.core.module;

import com.s.core.entity.SCallBackCache;
import com.sy.framework.SYSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模块基类
 * 
 */
public class SModule {
	private SYSDKListener listenner;
	private List<SCallBackCache> callBackCaches = new ArrayList<SCallBackCache>();
	
	private void runCallBackCaches(){
		if(callBackCaches != null && callBackCaches.size() > 0){
			for (SCallBackCache cache : callBackCaches) {
				listenner.onCallBack(cache.action, cache.result);				
			}
			callBackCaches.clear();
		}
	}
	
	/**
	 * When a listener is present, queued events are flushed first so that earlier events reach it
	 * before this one.
	 */
	public void _callback(int action, Map<String, String> result){
		if (listenner == null) {
			callBackCaches.add(new SCallBackCache(action, result));
		}else{
			runCallBackCaches();
			listenner.onCallBack(action, result);
		}
	};

	public void setListener(SYSDKListener listenner) {
		this.listenner = listenner;
		if (this.listenner != null) {
			runCallBackCaches();
		}
	}
}
