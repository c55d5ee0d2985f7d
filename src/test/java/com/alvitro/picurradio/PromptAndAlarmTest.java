/*
 * Checks the rating prompt's rule, which combines the launch count and the time since the first
 * launch. It also checks that NotificationService keeps an alarm from creation to destruction, and
 * what a fired alarm does through the screen's receiver. launchAndGetDialog only creates the
 * activity and returns the latest dialog shown. firstLaunchDaysAgo rewrites the first-launch time
 * the prompt reads.
 */
package com.alvitro.picurradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.PowerManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

public class PromptAndAlarmTest extends AppTest {
	private AlertDialog launchAndGetDialog() {
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void firstLaunchDaysAgo(int days) {
		RuntimeEnvironment.getApplication().getSharedPreferences("apprate_prefs", 0).edit()
				.putLong("first_launch", System.currentTimeMillis() - days * 24 * 3600 * 1000L).commit();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void theRatingPromptComesFromTheTenthLaunchAndFifthDay() {
		// Launch 1 stores a count of 1 and the first-launch time as now, before the date is moved
		// back.
		launchAndGetDialog();
		firstLaunchDaysAgo(5);
		// Launches 2 to 9 come five days after the first, yet no prompt is expected.
		for (int i = 2; i < 10; i++) assertNull(launchAndGetDialog());
		firstLaunchDaysAgo(4);
		// Launch 10 with only four days elapsed still shows nothing, so the day rule is checked on
		// its own.
		assertNull(launchAndGetDialog());
		firstLaunchDaysAgo(5);
		// Launch 11, with five days again, is the first expected to show the prompt.
		AlertDialog prompt = launchAndGetDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().startsWith("Ha tetszik a Picur Rádió"));

		// Neutral keeps asking, so the next launch shows a new dialog.
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		AlertDialog again = launchAndGetDialog();
		assertNotSame(prompt, again);
		shadowOf(activity).clearNextStartedActivities();
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.alvitro.picurradio", shadowOf(activity).getNextStartedActivity().getDataString());
		// After the positive answer no dialog is shown, so the latest one is still the earlier
		// dialog.
		assertSame(again, launchAndGetDialog());
	}

	@Test
	public void notificationServiceKeepsARepeatingAlarmWhileItRuns() {
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		// A positive interval shows that a repeating alarm was set rather than a one-shot one.
		assertTrue(alarms().peekNextScheduledAlarm().getIntervalMs() > 0);
		service.destroy();
		// Destroying the service cancels the alarm, leaving nothing scheduled.
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void anAlarmWakesTheDeviceThroughTheScreensReceiver() {
		launch();
		Robolectric.buildService(NotificationService.class).create();
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertNotNull(lock);
		// A wake lock is expected to have been created while the alarm was handled and to be no
		// longer held once the looper is idle.
		assertFalse(lock.isHeld());
	}
}
