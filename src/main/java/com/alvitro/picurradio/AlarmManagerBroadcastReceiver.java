/*
 * Schedules, cancels and receives a repeating alarm. SetAlarm and CancelAlarm build the same
 * PendingIntent aimed at this receiver. Each firing is turned into a DISPLAY_MESSAGE_ACTION
 * broadcast that carries the extra "message".
 */
package com.alvitro.picurradio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The repeating alarm of NotificationService: each alarm hands a message broadcast on to
 * MainActivity's receiver.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	public static final String DISPLAY_MESSAGE_ACTION = "com.alvitro.picurradio.DISPLAY_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		context.sendBroadcast(new Intent(DISPLAY_MESSAGE_ACTION).putExtra("message", "alarm"));
	}

	/**
	 * RTC_WAKEUP with a first trigger time of now makes the first alarm due immediately and lets
	 * it wake a sleeping device; later ones follow every fifteen minutes.
	 */
	public void SetAlarm(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent(context));
	}

	public void CancelAlarm(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context));
	}

	/**
	 * Request code 0 and an equal Intent give every call a PendingIntent matching the one already
	 * registered, which is how CancelAlarm reaches the alarm SetAlarm scheduled.
	 */
	private PendingIntent alarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmManagerBroadcastReceiver.class), 0);
	}
}
