package com.alvitro.picurradio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import example.radio.IcyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not part of the test suite: starts the app in Robolectric as the launcher does, with the stream
 * stand-in serving a title, and prints what the player screen shows.
 * Run: mvn -q test -Dtest=StartExample [-Dtitle="Zenekar - Dal címe"]
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		IcyServer server = new IcyServer(8030, System.getProperty("title", "Zenekar - Dal címe"));
		server.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		TextView title = activity.findViewById(R.id.tvTitle);
		AppTest.waitFor(() -> !title.getText().toString().equals("PICUR RÁDIÓ"));
		server.close();
		System.out.println("Picur Rádió player screen:");
		System.out.println("  motto:  " + ((TextView) activity.findViewById(R.id.tvMotto)).getText());
		System.out.println("  title:  " + title.getText());
		System.out.println("  artist: " + (activity.findViewById(R.id.tvArtist).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("  button: " + activity.getResources().getResourceEntryName(
				shadowOf(((android.widget.ImageView) activity.findViewById(R.id.ivPlayPause)).getDrawable()).getCreatedFromResId()));
		System.out.println("  opened over it: " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
	}
}
