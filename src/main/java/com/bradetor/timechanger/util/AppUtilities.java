/*
 * Helpers for the app's version string and its single persistent notification.
 * setNotificationShown is the entry point used by the settings screen and the service: true builds
 * and posts the notification, false cancels it, and both use ID 101.
 */
package com.bradetor.timechanger.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.bradetor.timechanger.R;

public class AppUtilities
{
	private static String TAG = "Utilities";
	
	/**
	 * Returns the manifest's versionName for this package, or the blank_version string if the
	 * package lookup throws NameNotFoundException.
	 */
	public static String getVersionName(Context context)
	{
		String version;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			AppLog.error(TAG, "Could not get the build version from the Manifest.");
			version = context.getString(R.string.blank_version);
		}
		return version;
	}
	
	public static void setNotificationShown(Context context, boolean show) {
		if (show) {
			AppLog.info(TAG, "Showing notification.");
			postDateTimeNotification(context);
		} else {
			AppLog.info(TAG, "Closing notification.");
			NotificationManager notificationManager= (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// This is the same ID that postDateTimeNotification uses, so it removes that
			// notification; posting again with the ID replaces the notification instead of adding
			// a second one.
			notificationManager.cancel(101);
		}
	}

	@SuppressWarnings("deprecation")
	private static void postDateTimeNotification(Context context) {
		Intent dateIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
		
		// Tapping the notification opens the system date settings screen.
		PendingIntent pendingDateIntent = PendingIntent.getActivity(context,
				1,
				dateIntent, 0);
		
		// With auto-cancel off the notification stays after it is tapped, and a when of zero gives
		// it a fixed timestamp of zero.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
			.setContentTitle(context.getString(R.string.notification_change_date_time_title))
			.setContentText(context.getString(R.string.notification_change_date_time_text))
			.setSmallIcon(R.drawable.ic_stat_clock)
			.setContentIntent(pendingDateIntent)
			.setAutoCancel(false)
			.setWhen(0l);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = builder.getNotification();
		// FLAG_NO_CLEAR stops a clear-all from removing the notification, so it goes away through
		// cancel(101) in setNotificationShown.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notificationManager.notify(101, notification);
	}
}
