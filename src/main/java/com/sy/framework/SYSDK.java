/*
 * Singleton facade that loads plugins and creates the platform and share modules when first
 * constructed. It then stores init parameters and the debug setting in SDataCenter and hands init
 * and release to SPluginManager.
 */
package com.sy.framework;

import android.app.Activity;

import com.s.core.common.SConsts;
import com.s.core.common.SDataCenter;
import com.s.core.entity.SAppInfo;
import com.s.core.plugin.SPluginManager;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;

import java.util.Map;

/**
 * 手游SDK
 */
public final class SYSDK {
    //<editor-fold desc="单例">
    private static SYSDK sInstance;

    public static SYSDK getInstance() {
        if (sInstance == null) {
            sInstance = new SYSDK();
        }
        return sInstance;
    }

    /**
     * Plugins are loaded before the module singletons are touched; getInstance creates each module
     * on first use, and SYSDKPlatform's constructor registers it with SModuleManager.
     */
    public SYSDK() {
        // 加载插件
        SPluginManager.getInstance().loadAllPlugins();
        // 加载SModule
        SYSDKPlatform.getInstance();
        SYSDKShare.getInstance();
    }
    //</editor-fold>

    /**
     * 获取SDK版本
     */
    public String getSDKVersion() {
        return SConsts.getSDKVersion();
    }

    /**
     * 初始化SDK
     */
    public void init(Activity activity, Map<String, String> map) {
        // A null map fails fast before any state is written; app info is stored first so it is
        // already set when SPluginManager.init runs.
        if (map == null) {
            throw new RuntimeException("初始化参数为空");
        }
        SDataCenter.getInstance().setAppInfo(new SAppInfo(map));
        SPluginManager.getInstance().init(activity);
    }

    /**
     * 设置是否为Debug模式
     */
    public void setDebug(boolean isDebug) {
        SDataCenter.getInstance().setDebug(isDebug);
    }

    /**
     * 释放SDK
     */
    public void release() {
        SPluginManager.getInstance().release();
    }

}
