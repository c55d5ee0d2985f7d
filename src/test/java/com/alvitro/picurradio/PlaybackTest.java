/*
 * Drives the play/pause button, the back dialog and phone call states against Robolectric's media
 * player. The tests check playback state, button image, volume, notification and dialogs. Before
 * each test the stream URL is registered so the shadow player can prepare it, and FailingStream
 * replaces prepare for the test that needs a load failure. The helpers click and then idle the
 * main looper, so posted work has run before the assertions.
 */
package com.alvitro.picurradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlaybackTest extends AppTest {
	/** A stream that can't be loaded: prepare() throws as it does on a device. */
	@Implements(MediaPlayer.class)
	public static class FailingStream extends ShadowMediaPlayer {
		@Implementation
		protected void prepare() {
			// raise is typed with RuntimeException so the compiler accepts the call here, while
			// the object thrown stays an IOException.
			FailingStream.<RuntimeException>raise(new IOException("no stream"));
		}

		@SuppressWarnings("unchecked")
		private static <E extends Throwable> void raise(Throwable e) throws E {
			// The cast to E is erased at run time, so nothing stops the checked exception from
			// passing through a method that declares none.
			throw (E) e;
		}
	}

	@Before
	public void streamPlays() {
		// One hour of duration and no preparation delay, so prepare completes at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM_URL), new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	private MediaPlayer tapPlayPause() {
		activity.findViewById(R.id.ivPlayPause).performClick();
		idle();
		// The player is read through MainActivity's static getter after idle, not taken from the
		// view.
		return MainActivity.getMediaplayer();
	}

	private Notification notification() {
		// Null when nothing is posted under NOTIF_ID, which is how the tests check that no
		// notification is shown or that it was removed.
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NOTIF_ID);
	}

	private AlertDialog backDialog() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Kilépsz az alkalmazásból?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void playStartsTheStreamWithItsNotification() {
		launch();
		MediaPlayer player = tapPlayPause();
		assertEquals(R.drawable.btn_stop, shownImage(R.id.ivPlayPause));
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(STREAM_URL), shadowOf(player).getDataSource());
		// Full volume after start; the stop test expects 0, the value the fade-out ends at.
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
		Notification n = notification();
		assertEquals("Picur Rádió", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Vissza a lejátszóhoz!", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkPlayOnlyWarns() {
		launch();
		// The network is removed only after launch, so only the play path sees the offline state.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(tapPlayPause().isPlaying());
		assertEquals("A lejátszáshoz internetkapcsolat szükséges!", ShadowToast.getTextOfLatestToast());
		assertNull(notification());
		assertEquals(R.drawable.btn_play, shownImage(R.id.ivPlayPause));
	}

	@Test
	@Config(shadows = FailingStream.class)
	public void aStreamThatFailsToLoadIsReported() {
		launch();
		assertFalse(tapPlayPause().isPlaying());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Nem sikerült betölteni a stream-et!"));
		assertEquals(R.drawable.btn_play, shownImage(R.id.ivPlayPause));
	}

	@Test
	public void stopFadesOutAndRemovesTheNotification() {
		launch();
		tapPlayPause();
		// The second tap stops playback; the player it returns is the one whose state and volume
		// are checked.
		MediaPlayer player = tapPlayPause();
		assertFalse(player.isPlaying());
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
		assertEquals(R.drawable.btn_play, shownImage(R.id.ivPlayPause));
		assertNull(notification());
	}

	@Test
	public void backWhilePlayingAsksFirst() {
		launch();
		MediaPlayer player = tapPlayPause();
		// Neutral only dismisses the dialog: playback goes on and the screen stays open.
		tap(backDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(player.isPlaying());
		assertFalse(activity.isFinishing());

		// Negative closes the screen but keeps playing, and the notification is expected to
		// remain.
		tap(backDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(player.isPlaying());
		assertTrue(activity.isFinishing());
		assertNotNull(notification());
		// The static player survives this destroy because freshPlayer runs only before the test,
		// so the second screen's dialog acts on the same player.
		controller.destroy();

		launch();
		// Positive stops the player the first screen started and closes the screen.
		tap(backDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(player.isPlaying());
		assertTrue(activity.isFinishing());
		controller.destroy();
	}

	@Test
	public void backWhenNotPlayingClosesTheScreen() {
		launch().onBackPressed();
		assertTrue(activity.isFinishing());
		// Robolectric resets the latest dialog between tests, so null here means back showed none.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aCallPausesTheStreamUntilItEnds() {
		launch();
		MediaPlayer player = tapPlayPause();
		// Creating the service runs onCreate, which registers the listener; each setCallState is
		// expected to reach it before the next assertion.
		Robolectric.buildService(CallDetectService.class).create();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// RINGING pauses playback, the following OFFHOOK finds the player already paused, and IDLE
		// resumes it because the call made the pause.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player.isPlaying());

		// Paused by hand before the call, so the call makes no pause and IDLE must not restart the
		// player.
		player.pause();
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(player.isPlaying());
	}
}
