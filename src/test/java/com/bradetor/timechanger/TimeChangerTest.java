/*
 * Drives the app through Robolectric the way Android would: it opens the settings screen, taps its
 * rows, sends the boot broadcast and runs whichever service was started. Each test then checks
 * what the notification manager holds under id 101, or which dialog is showing. The helpers all
 * share the one Application from RuntimeEnvironment. Any step that can post work to the main
 * looper is followed by idling that looper, so queued callbacks run before the assertions. Default
 * shared preferences and the posted notification are the state each test sets up and observes.
 */
package com.bradetor.timechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.bradetor.timechanger.presentation.AboutDialog;
import com.bradetor.timechanger.presentation.SettingsActivity;
import com.bradetor.timechanger.service.BackgroundService;
import com.bradetor.timechanger.util.AppUtilities;

/**
 * Tests of the app, run from its start as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeChangerTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	
	/**
	 * Returns null when nothing is posted under id 101, so the tests read null as never posted or
	 * cancelled.
	 */
	private Notification posted()
	{
		return shadowOf((NotificationManager) app.getSystemService(
				android.content.Context.NOTIFICATION_SERVICE)).getNotification(101);
	}
	
	/** Runs the service that was started last, as the host would. */
	private void runStartedService()
	{
		// getNextStartedService consumes the recorded intent, so each call checks a different
		// start; if no start was recorded, intent is null and the next line throws.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), intent.getComponent().getClassName());
		// A null result would mean the manifest does not declare the service for this intent.
		assertNotNull(app.getPackageManager().resolveService(intent, 0));
		// handleIntent runs the service's work synchronously on the test thread, so its result can
		// be checked right after.
		Robolectric.buildIntentService(BackgroundService.class, intent).create().handleIntent();
	}
	
	private ActivityController<SettingsActivity> open()
	{
		// setup() takes the activity through create, start and resume before the looper is
		// drained.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
	
	/** Taps a row of the settings list as a user would. */
	private void tap(SettingsActivity activity, int row)
	{
		// Passes a null view, with the row used as both position and id; in these tests row 0
		// toggles the notification and row 1 opens About.
		activity.getListView().performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private boolean aboutShowing()
	{
		return ShadowDialog.getLatestDialog() instanceof AboutDialog && ShadowDialog.getLatestDialog().isShowing();
	}
	
	@Test
	public void openShowsSettingsAndServiceCancelsWhenNeverSet()
	{
		assertEquals(SettingsActivity.class.getName(), app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		// Even with this flag set, the preference itself is never stored, so the service started
		// on open must leave id 101 empty.
		AppUtilities.setNotificationShown(app, true);
		SettingsActivity activity = open().get();
		assertTrue(activity.getPreferenceScreen().findPreference(
				activity.getString(R.string.pref_key_show_notification)) instanceof CheckBoxPreference);
		assertNotNull(activity.getPreferenceScreen().findPreference(activity.getString(R.string.pref_key_about)));
		runStartedService();
		assertNull(posted());
	}
	
	@Test
	public void tickingPostsAndUntickingCancels()
	{
		ActivityController<SettingsActivity> controller = open();
		SettingsActivity activity = controller.get();
		tap(activity, 0);
		Notification notification = posted();
		assertEquals(app.getString(R.string.notification_change_date_time_title),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.notification_change_date_time_text),
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_stat_clock, notification.getSmallIcon().getResId());
		// FLAG_NO_CLEAR keeps the notification from being cleared along with the user's other
		// notifications.
		assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
		tap(activity, 0);
		assertNull(posted());
		controller.pause().stop().destroy();
		// Once the activity is destroyed, storing the preference must not post anything, so
		// nothing outside the activity reacts to the change.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_key_show_notification), true).commit();
		assertNull(posted());
	}
	
	@Test
	public void otherKeyPostsNothing()
	{
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_key_show_notification), true).commit();
		open();
		// A change to an unrelated key must not post, even though the show preference is already
		// true.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("other", true).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(posted());
	}
	
	@Test
	public void tappingNotificationOpensDateSettings() throws Exception
	{
		tap(open().get(), 0);
		// Firing the content intent must start an activity whose action opens the system date
		// settings.
		posted().contentIntent.send();
		assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}
	
	@Test
	public void aboutShowsVersionAndCloses()
	{
		tap(open().get(), 1);
		assertTrue(aboutShowing());
		AboutDialog dialog = (AboutDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.about_title), shadowOf(dialog).getTitle().toString());
		// Expects the version "1.0" formatted into the about_version string.
		assertEquals(app.getString(R.string.about_version, "1.0"),
				((TextView) dialog.findViewById(R.id.version_tv)).getText().toString());
		// The debug-build line stays hidden in this test build.
		assertEquals(View.GONE, dialog.findViewById(R.id.debug_build_tv).getVisibility());
		assertEquals(app.getString(R.string.button_close),
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
	
	@Test
	public void aboutComesBackAfterRecreateOnlyWhenShowing()
	{
		ActivityController<SettingsActivity> controller = open();
		tap(controller.get(), 1);
		ShadowDialog.getLatestDialog().dismiss();
		// A dialog dismissed before recreation must not come back.
		controller.recreate();
		assertFalse(aboutShowing());
		tap(controller.get(), 1);
		AboutDialog before = (AboutDialog) ShadowDialog.getLatestDialog();
		// A dialog still showing must return after recreation as a new instance, and the old one
		// must no longer show.
		controller.recreate();
		assertTrue(aboutShowing());
		assertNotSame(before, ShadowDialog.getLatestDialog());
		assertFalse(before.isShowing());
	}
	
	@Test
	public void bootRestoresStoredNotification()
	{
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_key_show_notification), true).commit();
		// With the preference stored as true, the boot broadcast must start the service, which
		// then posts the notification again.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
		assertNotNull(posted());
	}
}
