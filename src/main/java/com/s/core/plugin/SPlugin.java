package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.common.SLog;

/**
 * Plugin object
 */
public class SPlugin {

	/* -------------------------------------------------------- */
	/* region (private fields) */
	/* -------------------------------------------------------- */

	private Activity activity;

	// endregion

	/* -------------------------------------------------------- */
	/* region (constructor) */
	/* -------------------------------------------------------- */

	public SPlugin() {
	}

	// endregion

	/* -------------------------------------------------------- */
	/* region (protected methods) */
	/* -------------------------------------------------------- */

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every hook in this class only logs; subclasses override the ones they need and call
		// super to keep the trace.
		SLog.d(getClass().getName() + "->onActivityResult");
	}

	/**
	 * Back pressed
	 */
	protected void onBackPressed() {
		// Only logs; the back press is not consumed, since nothing is returned to the caller.
		SLog.d(getClass().getName() + "->onBackPressed");
	}

	/**
	 * Called when the device configuration changes while activity is running.
	 */
	protected void onConfigurationChanged(Configuration newConfig) {
		SLog.d(getClass().getName() + "->onConfigurationChanged");
	}

	/**
	 * No cleanup happens here; a subclass holding SDK state releases it in its own override.
	 */
	protected void onDestroy() {
		SLog.d(getClass().getName() + "->onDestroy");
	}

	/**
	 * Called for activities that set launchMode to "singleTop" in their package, or if a client used the FLAG_ACTIVITY_SINGLE_TOP flag when calling startActivity(Intent). In either case, when the activity is re-launched while at the top of the activity stack instead of a new instance of the activity being started, onNewIntent(Intent) will be called on the existing instance with the Intent that was used to re-launch it.
	 */
	protected void onNewIntent(Intent intent) {
		SLog.d(getClass().getName() + "->onNewIntent");
	}

	protected void onPause() {
		SLog.d(getClass().getName() + "->onPause");
	}

	protected void onRestart() {
		SLog.d(getClass().getName() + "->onRestart");
	}

	protected void onResume() {
		SLog.d(getClass().getName() + "->onResume");
	}

	protected void onSaveInstanceState(Bundle outState) {
		SLog.d(getClass().getName() + "->onSaveInstanceState");
	}

	protected void onStart() {
		SLog.d(getClass().getName() + "->onStart");
	}

	protected void onStop() {
		SLog.d(getClass().getName() + "->onStop");
	}

	protected void onWindowFocusChanged(boolean hasFocus) {
		SLog.d(getClass().getName() + "->onWindowFocusChanged");
	}

	/**
	 * Release
	 */
	protected void release() {
		// Separate from onDestroy; the manager forwards each on its own, so neither one triggers
		// the other.
		SLog.d(getClass().getName() + "->release");
	}

	// endregion

	/* -------------------------------------------------------- */
	/* region (public methods) */
	/* -------------------------------------------------------- */

	public Activity getActivity() {
		// Null until init has been called.
		return this.activity;
	}

	/**
	 * Init
	 */
	public void init(Activity act) {
		// A later init replaces the stored activity; subclasses reach it only through getActivity.
		this.activity = act;
		SLog.d(getClass().getName() + "->init");
	}

	// endregion

}
