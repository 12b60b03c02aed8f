/*
 * Module singleton that proxies platform calls such as login, pay, account switch, role updates
 * and the hover button to the SPluginPlatform plugin held by SPluginManager. The constructor
 * registers the instance with SModuleManager. Each call looks the plugin up again through
 * getPlugin, so the plugin must be loaded before any proxy method is used, or a RuntimeException
 * follows.
 */
package com.sy.framework.platform;

import com.s.core.module.SModule;
import com.s.core.module.SModuleManager;
import com.s.core.plugin.SPluginManager;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.core.plugin.platform.SPluginPlatform;

import java.util.Map;

/**
 * 平台代理<br>
 * <p>
 * 1.提供对{@link SIPlatformFinal}接口的代理调用<br>
 * 2.提供对SPluginPlatform接口的代理调用<br>
 * 3.主要用于对支付、登录、SDK扩展功能调用<br>
 */
public final class SYSDKPlatform extends SModule implements SIPlatformFinal {
    //<editor-fold desc="单例">
    private static SYSDKPlatform instance;

    public static SYSDKPlatform getInstance() {
        if (instance == null) {
            instance = new SYSDKPlatform();
        }
        return instance;
    }

    /**
     * Each construction adds the new instance to SModuleManager; getInstance builds only one, but
     * the constructor is public.
     */
    public SYSDKPlatform() {
        SModuleManager.getInstance().addModule(this);
    }
    //</editor-fold>

    /**
     * 获取平台支持插件
     */
    private SPluginPlatform getPlugin() {
        // Lookup is by class on every call and nothing is cached, so a plugin loaded later is
        // still found; the cast expects the returned object to be an SPluginPlatform.
        SPluginPlatform plugin = (SPluginPlatform) SPluginManager.getInstance().getPluginByClass(SPluginPlatform.class);
        if (plugin == null) {
            throw new RuntimeException("SPluginPlatform未初始化");
        }
        return plugin;
    }

    //<editor-fold desc="平台接口代理">
    @Override
    public void doAccountSwitch() {
        getPlugin().doAccountSwitch();
    }

    @Override
    public void doAntiAddictionQuery() {
        getPlugin().doAntiAddictionQuery();
    }

    @Override
    public void doEnterPlatform() {
        getPlugin().doEnterPlatform();
    }

    @Override
    public void doExit() {
        getPlugin().doExit();
    }

    @Override
    public void doLogin() {
        getPlugin().doLogin();
    }

    @Override
    public void doPay(Map<String, String> payInfo) {
        getPlugin().doPay(payInfo);
    }

    @Override
    public String getPlatformSDKVersion() {
        return getPlugin().getPlatformSDKVersion();
    }

    @Override
    public Map<String, String> getUser() {
        return getPlugin().getUser();
    }

    @Override
    public boolean hasPlatformUserEnter() {
        return getPlugin().hasPlatformUserEnter();
    }

    @Override
    public boolean isLogined() {
        // Worked out here rather than asked of the plugin: logged in means getUser returned a
        // non-null map, even an empty one. Like the other calls, it throws if the plugin is
        // missing.
        return getUser() != null;
    }

    @Override
    public void onRoleLevelUpgrade(int level) {
        getPlugin().onRoleLevelUpgrade(level);
    }

    @Override
    public void onRoleNameUpdate(String roleName) {
        getPlugin().onRoleNameUpdate(roleName);
    }

    @Override
    public void setHoverButtonHidden(Boolean hidden) {
        // The boxed Boolean is passed on as it is, so null reaches the plugin unchanged.
        getPlugin().setHoverButtonHidden(hidden);
    }

    @Override
    public void setHoverButtonLocation(int location) {
        getPlugin().setHoverButtonLocation(location);
    }

    @Override
    public void setRoleInfo(Map<String, String> roleInfo) {
        getPlugin().setRoleInfo(roleInfo);
    }

    //</editor-fold>

}
