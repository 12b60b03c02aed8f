package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugin manager
 */
public final class SPluginManager {

	/* -------------------------------------------------------- */
	/* region (private fields) */
	/* -------------------------------------------------------- */

	private static SPluginManager sInstance;
	/**
	 * Class names tried by loadAllPlugins, in this order; a class that cannot be found is skipped
	 * after its stack trace is printed.
	 */
	private final String[] PLUGINS = {
			"com.s.plugin.platform.SPlatformWrapper",
			"com.s.plugin.share.SSharePlugin"
	};
	private static final String CLASS_NAME_PLATFORM = "com.s.plugin.platform.SPlatformWrapper";
	private static final String CLASS_NAME_SHARE = "com.s.plugin.share.SSharePlugin";

	/**
	 * At most one plugin per concrete class name, since every add path checks getPlugin first;
	 * lifecycle calls reach plugins in insertion order.
	 */
	private List<SPlugin> plugins = new ArrayList<>();

	// endregion

	/* -------------------------------------------------------- */
	/* region (constructor) */
	/* -------------------------------------------------------- */

	public static SPluginManager getInstance() {
		if (sInstance == null) {
			sInstance = new SPluginManager();
		}

		return sInstance;
	}

	// endregion

	/* -------------------------------------------------------- */
	/* region (public methods) */
	/* -------------------------------------------------------- */

	public void add(List<Class<?>> classes) {
		// Classes already registered are skipped; the rest go through add(Class), which reports
		// failures only as a printed trace.
		for (Class<?> clazz : classes) {
			SPlugin plugin = this.getPlugin(clazz);

			if (plugin == null) {
				this.add(clazz);
			}
		}
	}

	/**
	 * Add plugin
	 */
	public boolean add(SPlugin plugin) {
		// Short-circuits, so the list is only changed for a non-null plugin whose class is not yet
		// registered; a duplicate returns false.
		return plugin != null && this.getPlugin(plugin.getClass()) == null && plugins.add(plugin);
	}

	/**
	 * Add plugin
	 */
	public boolean add(Class<?> clazz) {
		boolean result = false;

		if (clazz != null && this.getPlugin(clazz) == null) {
			try {
				// Needs a public no-arg constructor and a subclass of SPlugin; instantiation
				// errors and a failing cast are caught and give false.
				SPlugin plugin = (SPlugin) clazz.newInstance();
				result = this.add(plugin);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Get a plugin
	 */
	public SPlugin getPlugin(Class<?> clazz) {
		SPlugin plugin = null;

		for (SPlugin item : plugins) {
			// Exact class-name match, so a subclass of clazz does not count; getPluginByClass
			// handles that. A null clazz throws NullPointerException.
			if (item.getClass().getName().equals(clazz.getName())) {
				plugin = item;
				break;
			}
		}

		return plugin;
	}

	/**
	 * Get a plugin
	 */
	public SPlugin getPlugin(String clazzName) {
		SPlugin plugin = null;

		for (SPlugin item : plugins) {
			if (item.getClass().getName().equals(clazzName)) {
				plugin = item;
				break;
			}
		}

		return plugin;
	}

	/**
	 * Get plugin by a class
	 */
	public SPlugin getPluginByClass(Class<?> clazz) {
		SPlugin plugin = null;

		for (SPlugin item : plugins) {
			// Returns the first registered plugin that is clazz or a subtype, so an abstract base
			// such as SPluginPlatform finds its implementation.
			if (clazz.isAssignableFrom(item.getClass())) {
				plugin = item;
				break;
			}
		}

		return plugin;
	}

	/**
	 * Init
	 */
	public void init(Activity activity) {
		// Only plugins registered at this point get the activity; ones added later stay without
		// one until init runs again.
		for (SPlugin plugin : plugins) {
			plugin.init(activity);
		}
	}

	/**
	 * Load all plugins
	 */
	public void loadAllPlugins() {
		for (String pluginName : PLUGINS) {
			SPlugin plugin = this.getPlugin(pluginName);

			if (plugin == null) {
				try {
					this.add(Class.forName(pluginName));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * On activity result
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (SPlugin plugin : plugins) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Back pressed
	 */
	public void onBackPressed() {
		for (SPlugin plugin : plugins) {
			plugin.onBackPressed();
		}
	}

	/**
	 * Called when the device configuration changes while activity is running.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		for (SPlugin plugin : plugins) {
			plugin.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Destroy
	 */
	public void onDestroy() {
		for (SPlugin plugin : plugins) {
			plugin.onDestroy();
		}
	}

	/**
	 * Called for activities that set launchMode to "singleTop" in their package, or if a client used the FLAG_ACTIVITY_SINGLE_TOP flag when calling startActivity(Intent). In either case, when the activity is re-launched while at the top of the activity stack instead of a new instance of the activity being started, onNewIntent(Intent) will be called on the existing instance with the Intent that was used to re-launch it.
	 */
	public void onNewIntent(Intent intent) {
		for (SPlugin plugin : plugins) {
			plugin.onNewIntent(intent);
		}
	}

	/**
	 * Pause
	 */
	public void onPause() {
		for (SPlugin plugin : plugins) {
			plugin.onPause();
		}
	}

	/**
	 * Restart
	 */
	public void onRestart() {
		for (SPlugin plugin : plugins) {
			plugin.onRestart();
		}
	}

	/**
	 * Resume
	 */
	public void onResume() {
		for (SPlugin plugin : plugins) {
			plugin.onResume();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		for (SPlugin plugin : plugins) {
			plugin.onSaveInstanceState(outState);
		}
	}

	public void onStart() {
		for (SPlugin plugin : plugins) {
			plugin.onStart();
		}
	}

	public void onStop() {
		for (SPlugin plugin : plugins) {
			plugin.onStop();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		for (SPlugin plugin : plugins) {
			plugin.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * Release
	 */
	public void release() {
		for (SPlugin plugin : plugins) {
			plugin.release();
		}
	}

	/**
	 * Unload all plugins
	 */
	public void unLoadAllPlugins() {
		// Drops the plugins without calling release or onDestroy on them.
		plugins.clear();
	}

	// endregion

}
