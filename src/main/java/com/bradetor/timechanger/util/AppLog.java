package com.bradetor.timechanger.util;

import android.util.Log;

/**
 * Shortcuts to {@link android.util.Log} that automatically check to ensure debug logs are enabled.
 */
public class AppLog
{
	private static final int PREFIX_LENGTH = "TC_".length();

	public static void debug(String tag, String message)
	{
		// Debug messages appear only when this tag's level is enabled, while info and error
		// messages are always written.
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, message);
		}
	}

	public static void info(String tag, String message)
	{
		Log.i(tag, message);
	}

	public static void error(String tag, String message)
	{
		Log.e(tag, message);
	}
}
