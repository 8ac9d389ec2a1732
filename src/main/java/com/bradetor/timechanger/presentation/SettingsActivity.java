/*
 * Settings screen built from an XML preference resource. On creation it starts BackgroundService
 * so the notification matches the stored preference. After that it keeps the notification in sync
 * by listening for changes to the show-notification key and calling
 * AppUtilities.setNotificationShown directly. It also owns one About dialog, which the about
 * preference opens, onDestroy dismisses, and a saved boolean recreates after a configuration
 * change.
 */
package com.bradetor.timechanger.presentation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.bradetor.timechanger.R;
import com.bradetor.timechanger.service.BackgroundService;
import com.bradetor.timechanger.util.AppLog;
import com.bradetor.timechanger.util.AppUtilities;

/**
 * The Class SettingsActivity.
 */
public class SettingsActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	
	/** The about dialog. */
	private AboutDialog aboutDialog;
	
	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppLog.debug("SettingsActivity", "onCreate");
		addPreferencesFromResource(R.xml.settings);
		
		/* Register the preference change listener */
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// Applies the stored notification setting once, each time this screen is created.
		Intent i = new Intent(this, BackgroundService.class);
		startService(i);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Unregister so the shared preferences stop calling back into a destroyed activity.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		// Passing false only dismisses an open dialog, so no dialog window outlives the activity;
		// the field still holds the dismissed instance.
		showAboutDialog(false);
		super.onDestroy();
	}
	
	/**
	 * Show the about dialog
	 *
	 * @param show
	 *            the new about dialog visibility
	 */
	private void showAboutDialog(boolean show) {
		// Any existing dialog is dismissed first, so repeated clicks on the about preference never
		// stack two dialogs.
		if (null != aboutDialog) {
			aboutDialog.dismiss();
		}
		if (show) {
			aboutDialog = new AboutDialog(this);
			aboutDialog.show();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onPreferenceTreeClick(android.preference.PreferenceScreen, android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if (preference.getKey().equals(getString(R.string.pref_key_about))) {
			showAboutDialog(true);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The key must match the one written in onSaveInstanceState; when it is absent the default
		// false means no dialog is created.
		showAboutDialog(savedInstanceState.getBoolean("out_about_dialog", false));
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// True only when a dialog exists and is visible; a dismissed instance left in the field
		// saves false.
		outState.putBoolean("out_about_dialog", null != aboutDialog && aboutDialog.isShowing());
	}

	/* (non-Javadoc)
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		AppLog.debug("SettingsActivity", "onSharedPreferenceChanged - key: " + key);
		// Other keys are ignored; reading with a default of false means a removed value hides the
		// notification.
		if (key.equals(getString(R.string.pref_key_show_notification))) {
			boolean show = sharedPreferences.getBoolean(getString(R.string.pref_key_show_notification), false);
			AppUtilities.setNotificationShown(getApplicationContext(), show);
		} 
	}
}
