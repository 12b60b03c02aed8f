/*
 * Callback for creating a pay order: the order on success, an SError on failure.
 */
package com.s.plugin.platform.request;

import com.s.core.entity.SError;
import com.s.plugin.platform.entity.SPayOrder;

/**
 * 下单结果监听
 */
public interface SCreatePayOrderListener {
	void onCreatePayOrderSuccess(SPayOrder orderInfo);

	void onCreatePayOrderFailure(SError error);
}
