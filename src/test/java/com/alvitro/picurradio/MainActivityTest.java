/*
 * Checks what launching MainActivity does and where its icons lead. It covers the title texts,
 * task label, stored device uid, the splash activity and the two services started at launch. It
 * also covers the splash timeout and the intents the web, social and info icons fire.
 * clickAndGetIntent clicks a view and takes the next activity intent the shadow recorded.
 */
package com.alvitro.picurradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTest {
	private Intent clickAndGetIntent(int id) {
		activity.findViewById(id).performClick();
		// Null when the click started no activity; each call also removes the intent it returns,
		// so the next call sees the following one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchShowsThePlayerAndStartsItsParts() {
		launch();
		assertEquals(R.drawable.btn_play, shownImage(R.id.ivPlayPause));
		assertEquals("PICUR RÁDIÓ", text(R.id.tvTitle));
		assertNotNull(((TextView) activity.findViewById(R.id.tvMotto)).getTypeface());
		assertEquals("Picur Rádió", ((ActivityManager.TaskDescription) ReflectionHelpers.getField(activity, "mTaskDescription")).getLabel());
		assertNotNull(activity.getSharedPreferences("com.alvitro.picurradio", 0).getString("deviceuid", null));
		// The splash is the first activity started at launch, and the call-detection service must
		// be started before the notification service, in the order the two getNextStartedService
		// calls read them.
		assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(CallDetectService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(NotificationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void splashClosesItselfAfterADelay() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		assertFalse(splash.get().isFinishing());
		// Three seconds of simulated time passes SPLASH_DUR and fires the delayed finish without a
		// real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void webAndFacebookOpenTheirPagesInABrowser() {
		launch();
		// Drops the splash intent from launch so the next started activity is the one the click
		// produced.
		shadowOf(activity).clearNextStartedActivities();
		Intent web = clickAndGetIntent(R.id.ivWEB);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.radio.example/", web.getDataString());
		assertEquals("https://www.facebook.com/example.radio", clickAndGetIntent(R.id.ivFacebook).getDataString());
	}

	@Test
	public void infoOpensTheStationsInfo() {
		launch();
		shadowOf(activity).clearNextStartedActivities();
		Intent info = clickAndGetIntent(R.id.ivInfo);
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		// Starts InfoActivity with the clicked intent and reads the first child of the content
		// view, the root of its layout.
		ViewGroup content = Robolectric.buildActivity(InfoActivity.class, info).setup().get().findViewById(android.R.id.content);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("Picur Rádió"));
	}
}
