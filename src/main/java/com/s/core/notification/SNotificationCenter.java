package com.s.core.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification center, used to communicate between views/activities
 */
public final class SNotificationCenter {

	/* -------------------------------------------------------- */
	/* region (private fields) */
	/* -------------------------------------------------------- */

	private static SNotificationCenter instance;
	/**
	 * Holds at most one entry per key, because add removes any earlier entry first, so each key
	 * has a single listener.
	 */
	private List<SNotification> notifications = new ArrayList<SNotification>();

	// endregion

	/* -------------------------------------------------------- */
	/* region (constructor) */
	/* -------------------------------------------------------- */

	public static SNotificationCenter getInstance() {
		if (instance == null)
			instance = new SNotificationCenter();

		return instance;
	}

	// endregion

	/* -------------------------------------------------------- */
	/* region (public methods) */
	/* -------------------------------------------------------- */

	/**
	 * Add a observer
	 */
	public void add(String key, SNotificationListener listener) {
		SNotification notification = new SNotification(key, null, listener);

		// Removing first keeps keys unique: a second add for the same key replaces the listener
		// instead of queuing another.
		this.remove(key);
		notifications.add(notification);
	}

	/**
	 * Clear all notifications
	 */
	public void clear() {
		notifications.clear();
	}

	/**
	 * Get notification by the key
	 */
	public SNotification get(String key) {
		// Null or empty keys never match, and return null before equals is reached.
		if (key == null || key.length() <= 0)
			return null;

		for (SNotification notification : notifications)
			if (notification.key.equals(key))
				return notification;

		return null;
	}

	/**
	 * Check has the notification or not
	 */
	public boolean has(String key) {
		return this.get(key) != null;
	}

	/**
	 * Fire a delivery to attach
	 */
	public void post(String key) {
		this.post(key, null);
	}

	/**
	 * Fire a delivery to attach, be bundle with something
	 */
	public void post(String key, Object userObject) {
		SNotification notification = this.get(key);

		if (notification != null) {
			// The payload is stored on the shared entry until the next post for this key
			// overwrites it; post(key) resets it to null.
			notification.userObject = userObject;
			// Called synchronously on the posting thread; posting an unregistered key does
			// nothing.
			notification.listener.onNotificationReceived(notification);
		}
	}

	/**
	 * Remove a listener
	 */
	public void remove(String key) {

		if (notifications == null || notifications.size() <= 0)
			return;

		if (key == null || key.length() <= 0)
			return;

		for (SNotification notification : notifications)
			if (notification.key.equals(key)) {
				// Returning right after the removal ends the for-each before its iterator
				// advances, which would otherwise throw ConcurrentModificationException.
				notifications.remove(notification);
				return;
			}
	}

	// endregion

}
