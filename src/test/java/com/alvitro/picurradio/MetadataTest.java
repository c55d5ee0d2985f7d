/*
 * Runs MainActivity against a local ICY server on port 8030 that serves "Artist - Title". The
 * tests check how metadata reaches the title views: through the periodic refresher, through the
 * reader that splits artist and title, and with no network. They also check the refresher threads
 * across a pause and resume, and a server that never answers. startServer and stopServer give
 * every test its own server and wait until the port is free again.
 */
package com.alvitro.picurradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import example.radio.IcyServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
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
		// waitFor gives up silently after about five seconds, so the assertion below is what fails
		// if no title arrived.
		waitFor(() -> text(R.id.tvTitle).equals("Artist - Title"));
		assertEquals("Artist - Title", text(R.id.tvTitle));

		// An empty title makes the server send a zero-length block; the assertion below expects
		// the view to keep the previous title.
		server.title = "";
		// Because of the inline executor set in AppTest, the read finishes before execute returns,
		// and one idle delivers the posted result.
		activity.new MetadataTask().execute(new URL(STREAM_URL));
		idle();
		assertEquals("Artist - Title", text(R.id.tvTitle));
	}

	@Test
	public void withoutNetworkTheStationsNameIsShown() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		// Gives any background reader time to finish before idle runs its result; the title must
		// still be the station name shown at launch.
		Thread.sleep(500);
		idle();
		assertEquals("PICUR RÁDIÓ", text(R.id.tvTitle));
	}

	@Test
	public void theOlderReaderShowsArtistAndTitleApart() throws Exception {
		launch();
		// Lets the refresher's first read land before the older reader's.
		waitFor(() -> text(R.id.tvTitle).equals("Artist - Title"));
		// This reader sets tvArtist and tvTitle separately, unlike the refresher, which shows the
		// whole StreamTitle in tvTitle.
		activity.new MetadataTaskold().execute(new URL(STREAM_URL));
		idle();
		assertEquals("Artist", text(R.id.tvArtist));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvArtist).getVisibility());
		assertEquals("Title", text(R.id.tvTitle));

		server.title = "Csak cím";
		activity.new MetadataTaskold().execute(new URL(STREAM_URL));
		idle();
		// A title without " - " leaves the artist empty, and the artist view is expected to be
		// hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.tvArtist).getVisibility());
		assertEquals("Csak cím", text(R.id.tvTitle));

		server.close();
		// With the server closed the read fails, and the last title is expected to stay.
		activity.new MetadataTaskold().execute(new URL(STREAM_URL));
		idle();
		assertEquals("Csak cím", text(R.id.tvTitle));
	}

	@Test
	public void aBriefPauseLeavesOnlyTheNewRefresher() throws Exception {
		launch();
		waitFor(() -> text(R.id.tvTitle).equals("Artist - Title"));
		// Collects live threads running a run method of any MainActivity nested class, taken as
		// the refreshers started before the pause.
		Set<Thread> before = Thread.getAllStackTraces().entrySet().stream()
				.filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getMethodName().equals("run")
						&& f.getClassName().startsWith(MainActivity.class.getName() + "$")))
				.map(e -> e.getKey()).collect(Collectors.toSet());
		// Threads that the resume starts are not in the set, so only the old ones must end.
		controller.pause().resume();
		// Cuts short the 15 s sleep after which a refresher checks whether it should go on.
		for (Thread t : before) t.interrupt();
		// Waits up to two seconds per thread so a slow exit does not fail the check.
		for (Thread t : before) t.join(2000);
		assertTrue(before.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void aStalledServerIsGivenUpOn() throws Exception {
		// Frees port 8030 so the silent socket below can bind it.
		server.close();
		// Takes the connection but never answers.
		try (ServerSocket stalled = new ServerSocket(8030, 50, InetAddress.getLoopbackAddress())) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
			// doInBackground is called directly on a plain thread; the activity is only built, so
			// no lifecycle method runs.
			FutureTask<String> read = new FutureTask<>(() -> main.new MetadataTask().doInBackground());
			new Thread(read).start();
			// Null is the expected result once the read times out; the extra 3000 ms covers
			// connection setup and scheduling, and get throws TimeoutException if the task runs
			// longer.
			assertNull(read.get(MainActivity.SOCKET_TIMEOUT + 3000, TimeUnit.MILLISECONDS));
		}
	}
}
