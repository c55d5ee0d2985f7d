/*
 * Listens for call-state changes between onCreate, which registers the listener, and onDestroy,
 * which removes it. On each change the listener fetches the shared player from MainActivity's
 * static getter. pausedByCall carries between callbacks whether this service made the pause, so
 * only its own pauses are undone.
 */
package com.alvitro.picurradio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses the playing stream while a call rings or is answered, and starts it again when the call
 * ends.
 */
public class CallDetectService extends Service {
	private TelephonyManager tm;
	/**
	 * True only between a pause made here and the next IDLE state, so a player the user had paused
	 * before the call is not started when the call ends.
	 */
	private boolean pausedByCall;
	private final PhoneStateListener listener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			MediaPlayer mp = MainActivity.getMediaplayer();
			// When the getter returns null, the state change is ignored and pausedByCall is left
			// as it was.
			if (mp == null) return;
			if (state == TelephonyManager.CALL_STATE_IDLE) {
				if (pausedByCall) mp.start();
				pausedByCall = false;
			} else if (mp.isPlaying()) {
				mp.pause();
				pausedByCall = true;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		tm.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
