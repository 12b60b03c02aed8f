/*
 * Static entry points that forward each activity lifecycle and input event unchanged to the
 * SPluginManager singleton, so a host activity can relay its callbacks without holding a manager
 * reference. Each call fetches the singleton again through getInstance, and no state is kept here.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.plugin.SPluginManager;

/**
 * SPlugin事件分发工具
 */
public final class SPluginWrapper {
    /**
     * 事件分发
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and Intent pass through untouched; matching them to an earlier
        // request is left to the manager.
        SPluginManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }
    /**
     * 事件分发
     */
    public static void onBackPressed() {
        // Returns nothing, so the caller cannot learn whether the back press was handled and must
        // decide for itself whether to run the default behaviour.
        SPluginManager.getInstance().onBackPressed();
    }
    /**
     * 事件分发
     */
    public static void onConfigurationChanged(Configuration config) {
        SPluginManager.getInstance().onConfigurationChanged(config);
    }
    /**
     * 事件分发
     */
    public static void onDestroy() {
        SPluginManager.getInstance().onDestroy();
    }
    /**
     * 事件分发
     */
    public static void onNewIntent(Intent intent) {
        SPluginManager.getInstance().onNewIntent(intent);
    }
    /**
     * 事件分发
     */
    public static void onPause() {
        SPluginManager.getInstance().onPause();
    }
    /**
     * 事件分发
     */
    public static void onRestart() {
        SPluginManager.getInstance().onRestart();
    }
    /**
     * 事件分发
     */
    public static void onResume() {
        SPluginManager.getInstance().onResume();
    }
    /**
     * 事件分发
     */
    public static void onSaveInstanceState(Bundle outState) {
        SPluginManager.getInstance().onSaveInstanceState(outState);
    }
    /**
     * 事件分发
     */
    public static void onStart() {
        SPluginManager.getInstance().onStart();
    }
    /**
     * 事件分发
     */
    public static void onStop() {
        SPluginManager.getInstance().onStop();
    }
    /**
     * 事件分发
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        SPluginManager.getInstance().onWindowFocusChanged(hasFocus);
    }
}
