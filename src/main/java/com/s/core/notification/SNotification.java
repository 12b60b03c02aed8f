package com.s.core.notification;

/**
 * Notification entry: its key, the payload of the last post and its listener
 */
public final class SNotification {
	public String key;
	public Object userObject;
	public SNotificationListener listener;

	public SNotification(String key, Object userObject, SNotificationListener listener) {
		this.key = key;
		this.userObject = userObject;
		this.listener = listener;
	}
}
