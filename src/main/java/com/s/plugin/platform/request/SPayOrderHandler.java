/*
 * Posts the "order" request as soon as the handler is constructed and shows a progress dialog
 * meanwhile. A successful reply goes to the listener as an SPayOrder, a failed reply is shown in a
 * dialog, and a network failure is only toasted.
 */
package com.s.plugin.platform.request;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.s.core.common.SLog;
import com.s.core.common.SProgressDialogHandler;
import com.s.core.common.SUtils;
import com.s.core.entity.SError;
import com.s.core.network.SHttpUtils;
import com.s.core.network.SRequest;
import com.s.core.network.SRequestListenner;
import com.s.plugin.platform.entity.SPayOrder;

import java.util.Map;

public final class SPayOrderHandler extends SProgressDialogHandler {

	private SCreatePayOrderListener listener;

	public SPayOrderHandler(Context context, Map<String, String> params,
			SCreatePayOrderListener listener) {
		super(context);

		this.listener = listener;

		showProgressDialog("订单号创建中···");
		SHttpUtils.requestWithPath(getContext(),
				SRequest.POST, "order", params,
				new SRequestListenner() {

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						// The listener is not called here, so the caller gets no callback on a
						// network failure.
						dismissProgressDialog();
						SUtils.showToast(getContext(), errorMessage);
					}

					@Override
					public void onSuccess(String json) {
						dismissProgressDialog();

						final SPayOrder order = new SPayOrder(json);
						if (order.success) {
							listener.onCreatePayOrderSuccess(order);
						}
						else{
							// Server-side failures, including payment closed, are shown to the
							// user before any callback.
							doCreatePayOrderFailure(order);
						}
					}
				});
	}

	/**
	 * The button label depends on the code. On click, only PAY_CLOSED is reported to the listener,
	 * with a default message when the server gave none; other codes just close the dialog without
	 * a callback.
	 */
	private void doCreatePayOrderFailure(final SPayOrder order){
		String text = "确定";
        if(SPayOrder.PAY_CLOSED == order.code){
            SLog.e("充值关闭");
            text = "继续游戏";
        }
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	    builder.setTitle(order.title);
	    builder.setMessage(order.message);
	    builder.setCancelable(false);
	    builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.dismiss();
	        	if(SPayOrder.PAY_CLOSED == order.code){
	        		listener.onCreatePayOrderFailure(new SError(SPayOrder.PAY_CLOSED,
	        				(order.message!=null ? order.message : "充值关闭")));
	        	}
	        }
	    });
	    builder.show();
	}
}
