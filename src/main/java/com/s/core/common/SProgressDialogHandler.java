/*
 * Shows one reusable progress dialog built on the stored context; showProgressDialog swaps in a
 * new message and dismissProgressDialog closes it.
 */
package com.s.core.common;

import android.app.ProgressDialog;
import android.content.Context;

public class SProgressDialogHandler {
	private ProgressDialog progressDialog;  
    private Context context;  
	  
	public SProgressDialogHandler(Context context) {  
	    this.context = context;  
	}  
	
	protected void dismissProgressDialog() {  
		if (progressDialog != null && progressDialog.isShowing()) {  
			progressDialog.cancel();  
		}  
	}
	
	
	public Context getContext() {  
		return context;  
	}  
	
	
	protected void showProgressDialog(String msg) {  
		dismissProgressDialog();  
		if (progressDialog == null) {  
			progressDialog = new ProgressDialog(context);  
		}  
		progressDialog.setMessage(msg);  
		progressDialog.setCanceledOnTouchOutside(false);
		// Neither back press nor an outside touch closes the dialog, so only dismissProgressDialog
		// hides it.
		progressDialog.setCancelable(false);
		progressDialog.show();  
	}  
}
