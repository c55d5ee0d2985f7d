/*
 * Base for the Robolectric tests of MainActivity. Before each test the static player fields are
 * cleared and AsyncTasks are made to run inline. launch drives the activity through setup and
 * stores controller and activity for the subclasses. idle and waitFor run queued main-looper work,
 * and shownImage and text read the views back.
 */
package com.alvitro.picurradio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Launches MainActivity as Android does; its AsyncTasks run at once on the calling thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Port 8030 is the one MetadataTest's server binds, and PlaybackTest registers this URL as the
	 * player's data source.
	 */
	static final String STREAM_URL = "http://stream.radio.example:8030/";
	/**
	 * PlaybackTest looks up the posted notification under this id.
	 */
	static final int NOTIF_ID = 78658273;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void freshPlayer() {
		// The player and its task are static, and static fields outlive a test.
		ReflectionHelpers.setStaticField(MainActivity.class, "mediaPlayer", null);
		ReflectionHelpers.setStaticField(MainActivity.class, "curPlayStream", null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return activity = controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart (about five seconds), running main-looper work
		// between checks. It returns silently when time runs out, so callers assert the condition
		// again.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	int shownImage(int id) {
		// Gives the resource id the ImageView's drawable was created from, for comparison with
		// R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
