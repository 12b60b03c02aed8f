/*
 * Observer that is handed the notification entry when it is posted.
 */
package com.s.core.notification;

/**
 * Notification observer
 */
public interface SNotificationListener {
	void onNotificationReceived(SNotification notification);
}
