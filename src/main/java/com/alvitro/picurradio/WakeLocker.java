package com.alvitro.picurradio;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device for a received message: acquire turns the screen on, release lets it sleep.
 */
public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context ctx) {
		release();
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "picurradio:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) wakeLock.release();
		wakeLock = null;
	}
}
