package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the Egret game engine and its renderer, which can't be had here. It keeps what it
 * is given, shows a plain black View for the game, and plays the script's side of the runtime
 * interfaces: {@link #callRuntimeInterface} calls an interface registered with
 * setRuntimeInterface, and every callEgretInterface message lands in {@link #toScript}.
 */
public class EgretGameEngine {
    /** The engine that game_engine_init started last. */
    public static EgretGameEngine running;

    /** What the script has heard, each as "name message". */
    public final List<String> toScript = new ArrayList<String>();
    /** The lifecycle calls the engine got, in order. */
    public final List<String> calls = new ArrayList<String>();
    public HashMap<String, Object> options;
    public View loadingView;
    private final Map<String, Object> interfaces = new HashMap<String, Object>();
    private View view;

    public void game_engine_set_options(HashMap<String, Object> options) {
        this.options = options;
    }

    public void game_engine_set_loading_view(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setRuntimeInterface(String name, Object runtimeInterface) {
        interfaces.put(name, runtimeInterface);
    }

    public void game_engine_init(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        calls.add("init");
        running = this;
    }

    public View game_engine_get_view() {
        return view;
    }

    public View game_engine_get_view_set_top() {
        return view;
    }

    public void game_engine_onResume() {
        calls.add("onResume");
    }

    public void game_engine_onPause() {
        calls.add("onPause");
    }

    public void game_engine_onStop() {
        calls.add("onStop");
    }

    public void callEgretInterface(String name, String message) {
        toScript.add(name + " " + message);
    }

    /**
     * The script calls a runtime interface by name; false before init or when none is registered
     * under it.
     */
    public boolean callRuntimeInterface(String name, String message) throws Exception {
        Object runtimeInterface = interfaces.get(name);
        if (view == null || runtimeInterface == null) {
            return false;
        }
        Method callback = runtimeInterface.getClass().getMethod("callback", String.class);
        callback.setAccessible(true);
        callback.invoke(runtimeInterface, message);
        return true;
    }
}
