/*
 * Schedules and cancels a one-shot alarm that, ten minutes after start, starts MainService with
 * the IS_TIMER_INTENT extra set to true.
 */
package com.velbetec.android.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.velbetec.android.MainService;

public class TemporaryPasswordInvalidationTimer
{
	public static final String IS_TIMER_INTENT = "com.velbetec.android.settings.isTimerIntent";
	private static final int PASSWORD_VALIDITY_TIMEOUT = 10 * 60 * 1000; // 10 minutes

	public static void start(final Context context)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The alarm counts time since boot, including sleep, and wakes the device when due.
		// Calling start again with the same PendingIntent replaces the earlier alarm.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
			+ PASSWORD_VALIDITY_TIMEOUT, getPendingTimerIntent(context));
	}

	public static void stop(final Context context)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingTimerIntent(context));
	}

	private static PendingIntent getPendingTimerIntent(final Context context)
	{
		Intent intent = new Intent(context, MainService.class);
		intent.putExtra(IS_TIMER_INTENT, true);
		// start and stop build equal intents with the same request code 0, so stop cancels the
		// alarm that start set.
		return PendingIntent.getService(context, 0, intent, 0);
	}
}
