/*
 * Reacts to any broadcast it receives by logging it and starting BackgroundService, which
 * re-applies the saved notification setting; the receiver does no other work itself.
 */
package com.bradetor.timechanger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradetor.timechanger.service.BackgroundService;
import com.bradetor.timechanger.util.AppLog;

/**
 * The Class BootReceiver.
 */
public class BootReceiver extends BroadcastReceiver {
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		AppLog.info("BootReceiver", "BootReceiver Hit!");
		Intent i = new Intent(context, BackgroundService.class);
		context.startService(i);
	}
}
