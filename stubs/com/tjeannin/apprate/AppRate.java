package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Small replacement for the AppRate library, written from its callers: counts launches and days
 * since the first launch in SharedPreferences and, once both reach their minimum, shows the given
 * dialog. Its positive button opens the app's Play Store page; positive and negative ask no more,
 * neutral asks again on a later launch.
 */
public class AppRate implements DialogInterface.OnClickListener {
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String FIRST_LAUNCH = "first_launch";
	private static final String DONT_SHOW = "dont_show";
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
	private final Activity activity;
	private final SharedPreferences prefs;
	private long minDays;
	private long minLaunches;
	private AlertDialog.Builder dialogBuilder;

	public AppRate(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences("apprate_prefs", Activity.MODE_PRIVATE);
	}

	public AppRate setMinDaysUntilPrompt(long minDays) {
		this.minDays = minDays;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunches) {
		this.minLaunches = minLaunches;
		return this;
	}

	public AppRate setCustomDialog(AlertDialog.Builder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
		return this;
	}

	public void init() {
		if (prefs.getBoolean(DONT_SHOW, false)) return;
		long now = System.currentTimeMillis();
		long launches = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, now);
		prefs.edit().putLong(LAUNCH_COUNT, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();
		if (launches < minLaunches || now < firstLaunch + minDays * DAY_MILLIS) return;
		AlertDialog dialog = dialogBuilder.show();
		// The caller's buttons have no listeners: keep their texts and answer them here.
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
			dialog.setButton(which, dialog.getButton(which).getText(), this);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		}
		if (which != DialogInterface.BUTTON_NEUTRAL) prefs.edit().putBoolean(DONT_SHOW, true).commit();
	}
}
