package com.s.core.plugin.share;

import com.s.core.common.SLog;
import com.s.core.plugin.SPlugin;

import java.util.Map;

/**
 * Plugin share
 */
public abstract class SPluginShare extends SPlugin {

	/* -------------------------------------------------------- */
	/* region (constructor) */
	/* -------------------------------------------------------- */

	public SPluginShare() {
	}

	// endregion

	/* -------------------------------------------------------- */
	/* region (public methods) */
	/* -------------------------------------------------------- */

	/**
	 * Do share with contents
	 */
	public void doShare(Map<String, Object> contents) {
		// contents must be non-null, since toString is called on it for the log.
		SLog.d(getClass().getName() + "->doShare contents:" + contents.toString());
	}

	/**
	 * Do share with contents to one social target
	 */
	public void doShare(Map<String, Object> contents, int toSocial) {
		SLog.d(getClass().getName() + "->doShare contents:" + contents.toString() + "\ttoSocial:" + toSocial);
	}

	/**
	 * Do share with contents to several social targets
	 */
	public void doShare(Map<String, Object> contents, int[] toSocials) {
		// Arrays use Object.toString, so the log shows a type and hash code rather than the
		// targets; toSocials must be non-null.
		SLog.d(getClass().getName() + "->doShare contents:" + contents.toString() + "\ttoSocials:"
				+ toSocials.toString());
	}

	/**
	 * Get share sdk version
	 */
	public abstract String getShareSDKVersion();

	// endregion

}
