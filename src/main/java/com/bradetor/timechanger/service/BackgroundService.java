/*
 * Worker service that reads the show-notification preference and posts or cancels the notification
 * to match. IntentService runs each onHandleIntent call off the main thread, one intent at a time.
 */
package com.bradetor.timechanger.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bradetor.timechanger.R;
import com.bradetor.timechanger.util.AppLog;
import com.bradetor.timechanger.util.AppUtilities;

/**
 * The background service to manage the setting of the notification
 */
public class BackgroundService extends IntentService {
	
	/**
	 * Instantiates a new background service.
	 */
	public BackgroundService() {
	    super("BackgroundService");
	    AppLog.debug("BackgroundService", "Started");
	  }
	
	/* (non-Javadoc)
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
	    AppLog.debug("BackgroundService", "onHandleIntent");

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The intent's contents are ignored; an unset preference reads as false, which cancels the
		// notification.
		boolean shouldNotify = preferences.getBoolean(getString(R.string.pref_key_show_notification), false);
		AppUtilities.setNotificationShown(getApplicationContext(), shouldNotify);

	}
}
