package com.quavodor.mnexperts.application.gcm.controller;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.gcm.model.data.PushNotificationData;

public class AppGcmListenerService extends GcmListenerService {

	private static final String PM = "pm";
	private static final String NT = "nt";
	private static final String PUSH_DATA = "push_data";
	private static final String MESSAGE = "message";
	private static final String HE = "he";
	private static final String ANDROID_URL = "androidURL";
	private static final String TITLE="title";
	private static final String MESSAGE_ID="messageId";
	private static final String OP="op";

	/**
	 * Called when message is received.
	 * 
	 * @param from
	 *            SenderID of the sender.
	 * @param data
	 *            Data bundle containing message data as key/value pairs. For
	 *            Set of keys use data.keySet().
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {
		// Only messages whose sender starts with "/topics/" are recognised, the prefix used when
		// subscribing. Direct messages and a null sender have no effect.
		if (from != null && from.startsWith("/topics/")) {
			// message received from some topic.
		}
	}

	private void handleQDTypeNotification(Bundle data) {
		PushNotificationData pushNotificationData = new PushNotificationData();
		// Integer.parseInt throws NumberFormatException when messageId is missing or not a number.
		// This happens before the pm null check is reached.
		pushNotificationData.setMessageId(Integer.parseInt(data.getString(MESSAGE_ID)));
		pushNotificationData.setMNotificationType(data.getString(NT));
		pushNotificationData.setMessageIdStr(data.getString(MESSAGE_ID));
		String pushMessage = data.getString(PM);

		if (pushMessage == null) {

			return;

		}
	}

	/**
	 * Create and show a simple notification containing the received GCM
	 * message.
	 */
	private void sendNotification(Intent intent, String message, String title,
								  int messageId) {

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A different action on every call keeps successive intents from comparing equal. That way
		// FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras.
		intent.setAction(Long.toString(System.currentTimeMillis()));

		// The request code is the current time in milliseconds cast to int, keeping only the low
		// 32 bits.
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				(int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Falls back to the app name when no title is given.
		if (title == null) {
			title = getString(R.string.app_name);
		}

		/**
		 * Set default icon by checking the device version, If our min sdk
		 * version is Lolipop than we dont need version check condition.
		 * */
		@SuppressLint("InlinedApi")
		boolean isDeviceHasLolipopVersionOrGreater = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(
						getNotificationIcon(isDeviceHasLolipopVersionOrGreater))
				.setContentTitle(title).setContentText(message)
				.setAutoCancel(true).setSound(defaultSoundUri)
				.setPriority(Notification.PRIORITY_HIGH)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(pendingIntent);

		/** Set color of notification icon, only required for Lolipop */
		if (isDeviceHasLolipopVersionOrGreater) {
			// setColor tints the small icon only on Lollipop and later.
			mBuilder.setColor(getResources().getColor(R.color.appcolor_orange));
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same messageId replaces the existing notification instead of
		// adding a new one.
		notificationManager.notify(messageId /* ID of notification */,
				mBuilder.build());
	}

	/**
	 * Function to get Notification icon according to the Android version.
	 * 
	 * @param isDeviceHasLolipopVersionOrGreater true if android version
	 *            is equal to greater than Lolipop. Otherwise false.
	 */
	private int getNotificationIcon(boolean isDeviceHasLolipopVersionOrGreater) {
		// Lollipop and later use R.drawable.notification. Earlier versions use the full app icon.
		boolean useWhiteIcon = isDeviceHasLolipopVersionOrGreater;
		return useWhiteIcon ? R.drawable.notification : R.drawable.app_icon;
	}

	private void handleNCTypeNotification(Bundle data) {
		PushNotificationData pushNotificationData = new PushNotificationData();
		pushNotificationData.setMessageId(Integer.parseInt(data.getString(MESSAGE_ID)));
		pushNotificationData.setMessageIdStr(data.getString(MESSAGE_ID));
		pushNotificationData.setMNotificationType(data.getString(NT));
	}
}
