package com.alvitro.picurradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import example.radio.IcyServer;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MetadataTest extends AppTest {
	private IcyServer server;

	@Before
	public void startServer() throws Exception {
		server = new IcyServer(8030, "Artist - Title");
		server.start();
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	@Test
	public void theStreamTitleIsShownAndAnEmptyOneKeepsIt() throws Exception {
		launch();
		waitFor(() -> text(R.id.tvTitle).equals("Artist - Title"));
		assertEquals("Artist - Title", text(R.id.tvTitle));

		server.title = "";
		activity.new MetadataTask().execute(new URL(STREAM_URL));
		idle();
		assertEquals("Artist - Title", text(R.id.tvTitle));
	}

	@Test
	public void withoutNetworkTheStationsNameIsShown() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		Thread.sleep(500);
		idle();
		assertEquals("PICUR RÁDIÓ", text(R.id.tvTitle));
	}

	@Test
	public void theOlderReaderShowsArtistAndTitleApart() throws Exception {
		launch();
		// Lets the refresher's first read land before the older reader's.
		waitFor(() -> text(R.id.tvTitle).equals("Artist - Title"));
		activity.new MetadataTaskold().execute(new URL(STREAM_URL));
		idle();
		assertEquals("Artist", text(R.id.tvArtist));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvArtist).getVisibility());
		assertEquals("Title", text(R.id.tvTitle));

		server.title = "Csak cím";
		activity.new MetadataTaskold().execute(new URL(STREAM_URL));
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.tvArtist).getVisibility());
		assertEquals("Csak cím", text(R.id.tvTitle));

		server.close();
		activity.new MetadataTaskold().execute(new URL(STREAM_URL));
		idle();
		assertEquals("Csak cím", text(R.id.tvTitle));
	}
}
