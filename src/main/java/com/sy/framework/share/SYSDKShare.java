/*
 * Share module, kept as a lazily created singleton that registers itself with the module manager
 * when built.
 */
package com.sy.framework.share;

import com.s.core.module.SModule;
import com.s.core.module.SModuleManager;

/**
 * 分享模块
 */
public final class SYSDKShare extends SModule {
	private static SYSDKShare instance;

	/**
	 * Builds the instance on first use and returns the same one afterwards; no locking is done
	 * here.
	 */
	public static SYSDKShare getInstance() {
		if (instance == null) {
			instance = new SYSDKShare();
		}
		return instance;
	}

	/**
	 * Each construction adds the new object to the module manager, including any made directly
	 * with new rather than through getInstance.
	 */
	public SYSDKShare() {
		SModuleManager.getInstance().addModule(this);
	}
}
