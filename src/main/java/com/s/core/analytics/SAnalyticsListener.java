/*
 * Callback that receives the parsed server answer once an analytics post has succeeded.
 */
package com.s.core.analytics;

import com.s.core.entity.SHttpEntityBase;

/**
 * Analytics提交成功监听
 */
public interface SAnalyticsListener {
	void onSuccess(SHttpEntityBase entity);
}
