/*
 * Shows the splash layout and finishes itself once a delayed Runnable runs on the main thread's
 * handler.
 */
package com.alvitro.picurradio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
	/**
	 * Two seconds; the splash test idles the main looper for three before it expects the activity
	 * to be finishing.
	 */
	private static final int SPLASH_DUR = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SPLASH_DUR);
	}
}
