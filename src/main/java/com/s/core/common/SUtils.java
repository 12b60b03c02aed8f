/*
 * Static UI helpers for the SDK: a short toast, opening a link in an outside activity, and showing
 * a page inside a full-screen dialog.
 */
package com.s.core.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * SDK工具
 */
public final class SUtils {

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 用浏览器打开地址
	 */
	public static void openURL(Context context, String url) {
		// ACTION_VIEW with the parsed URI lets the system choose the activity, usually a browser,
		// that opens the address.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 在WebView中显示页面（网页支付）
	 */
	public static void openWebView(Context context, String url) {
		// The WebView is built in code and placed in a dialog, so the page shows over the current
		// screen without starting a new activity.
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links followed on the page load inside this WebView rather
		// than being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		// The no-title full-screen theme makes the dialog cover the whole screen.
		Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(webView);
		dialog.show();
	}
}
