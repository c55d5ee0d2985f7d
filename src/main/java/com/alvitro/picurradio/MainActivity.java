/*
 * Plays one internet radio stream through a single static MediaPlayer that every instance of this
 * screen shares, with a play/stop button, a notification for returning to the player, and a
 * now-playing title refreshed on a timer. Starting and stopping run in background AsyncTasks that
 * fade the volume, so the blocking prepare stays off the UI thread, and failures are posted back
 * to the UI thread. A polling thread started in onResume and stopped in onPause launches a
 * metadata task every 15 seconds, which reads the in-band title block over a raw socket. onCreate
 * also starts two services, registers a receiver that onDestroy unregisters, and sets up the
 * rating prompt.
 */
package com.alvitro.picurradio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tjeannin.apprate.AppRate;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.UUID;

public class MainActivity extends Activity implements MediaPlayer.OnPreparedListener{

	
	/**
	 * Static so a later activity instance can still cancel the task an earlier one started; it is
	 * replaced on each play press.
	 */
	private static PlayStream curPlayStream;
	private static final String FLURRY_APIKEY="YOUR_FLURRY_API_KEY";
	/**
	 * Loop flag for the polling thread, cleared in onPause and set again in onResume.
	 */
	private static boolean meta_refresh_enabled;
	/**
	 * Identity of the current polling thread: a thread keeps looping only while it is the one
	 * stored here, so starting a new thread retires the old one.
	 */
	private static volatile Thread metaRefresher;
	private static int prevPosition;
	private static String streamURL = "http://stream.radio.example:8030/";
	public static final int CONNECTION_TIMEOUT = 5000;
	public static final int SOCKET_TIMEOUT = 5000;

	private ImageView ivLogo;
	private ImageView ivPlayPause;
	private ImageView ivFacebook;
	private ImageView ivWEB;
	private ImageView ivInfo;
	
	private TextView tvArtist;
	private TextView tvTitle;
	private static final int NOTIF_ID=78658273;
	private Context ctx;
	private ConnectionDetector mConnectionDetector = null;
	private Resources res;
	 
	
	private SharedPreferences sharedpref;
	/**
	 * Static so playback survives recreation of the activity and continues when the screen is sent
	 * to the background; created once and reused, with its prepared listener pointed at the newest
	 * instance.
	 */
	private static MediaPlayer mediaPlayer;
    /**
     * Fades use VOLD_CHANGE_STEP+1 volume levels with VOLD_CHANGE_DUR/VOLD_CHANGE_STEP ms between
     * them: 500/50 gives 10 ms per step over 51 steps, about half a second per fade, and at i=25
     * the volume is 25*(1/50)=0.5.
     */
    public static final int VOLD_CHANGE_STEP = 50;
	public static final int VOLD_CHANGE_DUR = 500;
	
	public static MediaPlayer getMediaplayer() {
		return mediaPlayer;
	}
	
	/**
	 * Must run off the UI thread because prepare() blocks until the stream has buffered; reset()
	 * first returns the player to idle, so setDataSource is allowed after an earlier playback or
	 * failure.
	 */
	private void playStream() {

		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(streamURL);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try{
			mediaPlayer.prepare();
		}catch(IllegalStateException e){
			// An IllegalStateException here is only logged, and start() below is still attempted.
			e.printStackTrace();
		} catch (IOException e) {

			// An IOException from prepare means nothing loaded; the UI work is posted to the main
			// thread because this runs inside PlayStream's background thread, and the button goes
			// back to play because the click handler already switched it to stop.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ivPlayPause.setImageResource(R.drawable.btn_play);
					 final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 switch(which) {
							 	case DialogInterface.BUTTON_POSITIVE:
							     break;
							 }
							}
						};
					new AlertDialog.Builder(ctx)
					.setMessage("Nem sikerült betölteni a stream-et!\nKérem ellenőrizze az internet kapcsolatot!\nEsetleg próbálja meg kicsit később!")
					.setPositiveButton("OK", listener).show();
				}
			});
			e.printStackTrace();
			// Nothing was loaded, so there is nothing to start.
			return;}
		mediaPlayer.start();
	}

	AsyncTask<Void, Void, Void> mRegisterTask;
	private final BroadcastReceiver mHandleMessageReceiver =
	        new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // The message text is read but never used; only the wake lock acquire and the
	        // immediate release take effect.
	        intent.getExtras().getString("message");
	
	       
	        WakeLocker.acquire(getApplicationContext());
	
	        WakeLocker.release();
	    }
	};

	
	/**
	 * Fades the volume to zero before stopping, then on the UI thread resets the button, cancels
	 * any running PlayStream and removes the playback notification.
	 */
	private class StopStream extends AsyncTask<Integer,Void,Void>{

		@Override
		protected Void doInBackground(Integer... arg0) {
			if (mediaPlayer.isPlaying()){
				for (int i = MainActivity.VOLD_CHANGE_STEP; i >= 0 ; i--) {
					mediaPlayer.setVolume(i*(1f/MainActivity.VOLD_CHANGE_STEP),i*(1f/MainActivity.VOLD_CHANGE_STEP));
					try {
						Thread.sleep(MainActivity.VOLD_CHANGE_DUR / MainActivity.VOLD_CHANGE_STEP);
					} catch (InterruptedException e) {
						// Restoring the interrupt flag makes every later sleep in this loop throw
						// at once, so after a cancel the remaining volume steps run without
						// pauses.
						Thread.currentThread().interrupt();
						e.printStackTrace();
					}
			
				}
			}
			// Reached whether or not the player was playing when the task ran.
			mediaPlayer.stop();
			
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			ivPlayPause.setImageResource(R.drawable.btn_play);
			if (curPlayStream!=null)
				curPlayStream.cancel(true);
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIF_ID);
		}
		@Override
		protected void onPreExecute() {}
	}
	/**
	 * Fades out any current playback, reloads the stream through playStream, then fades in from
	 * silence to full volume; cancel(true) from a newer play press interrupts this thread.
	 */
	private class PlayStream extends AsyncTask<Void,Void,Void>{


		@Override
		protected void onPreExecute() {
			Log.d("PlayStream", "onPreExecute");
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			if (mediaPlayer.isPlaying()){
				for (int i = MainActivity.VOLD_CHANGE_STEP; i >= 0 ; i--) {
					mediaPlayer.setVolume(i*(1f/MainActivity.VOLD_CHANGE_STEP),i*(1f/MainActivity.VOLD_CHANGE_STEP));
					try {
						Thread.sleep(MainActivity.VOLD_CHANGE_DUR / MainActivity.VOLD_CHANGE_STEP);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						e.printStackTrace();
					}
			
				}
			}
			playStream();
			// The fade-in runs whether or not playStream started playback.
			for (int i = 0; i <= MainActivity.VOLD_CHANGE_STEP ; i++) {
				mediaPlayer.setVolume(i*(1f/MainActivity.VOLD_CHANGE_STEP),i*(1f/MainActivity.VOLD_CHANGE_STEP));
				try {
					Thread.sleep(MainActivity.VOLD_CHANGE_DUR / MainActivity.VOLD_CHANGE_STEP);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					e.printStackTrace();
				}
		
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Log.d("PlayStream", "onPostExecute");
		}
		
	}
	
	@Override
	protected void onStop() {
	  super.onStop();
	  // Pairs with onStartSession in onStart, so each visible period counts as one analytics
	  // session.
	  FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onStart() {
	  super.onStart();
	  FlurryAgent.onStartSession(this);
	  FlurryAgent.logEvent("App indítás");
	}
	
	  /**
	   * Returns a fresh random UUID on every call and ignores ctx, so the value stored in onCreate
	   * changes each time the activity is created.
	   */
	  public static String getUniqueID(Context ctx) {
	        return UUID.randomUUID().toString();
	    }
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ctx=this;
		sharedpref=getSharedPreferences("com.alvitro.picurradio", MODE_PRIVATE);
		String deviceuid=getUniqueID(this);
		Log.d("deviceuid", deviceuid);
		sharedpref.edit().putString("deviceuid", deviceuid).commit();
		mConnectionDetector = new ConnectionDetector(ctx);
        // Flurry Analytics
		FlurryAgent.init(this, FLURRY_APIKEY);

		// set activitys taskdescription:
		//icon and the background color	
		Log.d("aLOLLIPOP", String.valueOf(Build.VERSION_CODES.LOLLIPOP));
		// Task descriptions with an icon and a color exist only from Lollipop on, hence the
		// version check and the NewApi suppression.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			Bitmap bm = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
			this.setTaskDescription(new ActivityManager.TaskDescription("Picur Rádió", bm, Color.rgb(28, 83, 18)));
		}
		
	   
		res=this.ctx.getResources();
		
		// Reuse keeps a stream that is already playing alive when the activity is recreated; only
		// the first creation in the process makes a new player.
		if (mediaPlayer==null) mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
				
			}
		});
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
				
			}
		});

		
		ivPlayPause=(ImageView) findViewById(R.id.ivPlayPause);
		ivLogo=(ImageView) findViewById(R.id.ivLogo);
		ivFacebook=(ImageView) findViewById(R.id.ivFacebook);
		ivWEB=(ImageView) findViewById(R.id.ivWEB);
		ivInfo=(ImageView) findViewById(R.id.ivInfo);
		
		tvArtist=(TextView) findViewById(R.id.tvArtist);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		TextView tvMotto=(TextView) findViewById(R.id.tvMotto);
		tvMotto.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ar_techni.ttf"));
		 Typeface font = Typeface.createFromAsset(getAssets(), "fonts/audiowide-regular.ttf");
		tvArtist.setTypeface(font);
		tvTitle.setTypeface(font);
		// Reflects playback that has continued from an earlier activity instance.
		if (mediaPlayer.isPlaying()) 	ivPlayPause.setImageResource(R.drawable.btn_stop);
		ivPlayPause.setOnClickListener(new View.OnClickListener() {
		        @Override
			public void onClick(View v) {
		        	// The toggle is decided by the live player state, not by the button image.
		        	if(mediaPlayer.isPlaying()){
						FlurryAgent.logEvent("Stop");
		        		new StopStream().execute();
		        	} else {
		        		if (mConnectionDetector.isConnectingToInternet()){
							FlurryAgent.logEvent("Play");

		        		ivPlayPause.setImageResource(R.drawable.btn_stop);
		        		// An earlier PlayStream that is still fading is interrupted before the new
		        		// one starts.
		        		if (curPlayStream!=null){
		        			curPlayStream.cancel(true);
		        			}
	        			curPlayStream = new PlayStream();
		        		curPlayStream.execute();
						 Intent i= new Intent(ctx, MainActivity.class);
						 // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent that
						 // reopens this activity.
						 PendingIntent pi = PendingIntent.getActivity(ctx, 0,
						   i, PendingIntent.FLAG_UPDATE_CURRENT);

						 // Posting under the fixed NOTIF_ID replaces any earlier playback
						 // notification; StopStream and the exit path cancel the same id.
						 NotificationCompat.Builder mBuilder =
						     new NotificationCompat.Builder(getApplicationContext())
						    .setSmallIcon(R.drawable.ic_launcher)
						    .setContentTitle("Picur Rádió")
						    .setContentText("Vissza a lejátszóhoz!")
						    .setContentIntent(pi);
						((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIF_ID, mBuilder.build());
		        		} 
		        		else{
					Toast.makeText(v.getContext(), "A lejátszáshoz internetkapcsolat szükséges!", Toast.LENGTH_SHORT).show();
		        		}
		        	}
				
			}
		});

		ivWEB.setOnClickListener(new View.OnClickListener() {
	        @Override
		public void onClick(View v) {
				FlurryAgent.logEvent("Web");

	        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.radio.example/"));
	        	ctx.startActivity(browserIntent);
		}
	});

		
		ivFacebook.setOnClickListener(new View.OnClickListener() {
	        @Override
		public void onClick(View v) {
				FlurryAgent.logEvent("Facebook");

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.radio"));
	        	ctx.startActivity(browserIntent);
				
			}
		});

		
		ivInfo.setOnClickListener(new View.OnClickListener() {
	        @Override
		public void onClick(View v) {
				FlurryAgent.logEvent("Info");

				Intent browserIntent = new Intent(ctx, InfoActivity.class);
	        	ctx.startActivity(browserIntent);
			}
		});
		
		// Both services are started on every creation; a repeated startService call on a running
		// service does not create a second instance.
		startService(new Intent(this,CallDetectService.class));
		startService(new Intent(this,NotificationService.class));
		// Registered here and unregistered in onDestroy, so the receiver lives as long as this
		// instance.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(AlarmManagerBroadcastReceiver.DISPLAY_MESSAGE_ACTION));
		// A null bundle means a fresh launch rather than a recreation, so the splash screen is not
		// shown again after a rotation.
		if (savedInstanceState == null) {
			startActivity(new Intent(getApplicationContext(), SplashActivity.class));
		}
		

	    AlertDialog.Builder dialog = new AlertDialog.Builder(this)
	    .setIcon(R.drawable.ic_launcher)
	    .setMessage("Ha tetszik a Picur Rádió, ne felejtsd el értékelni az Google Play-en!\n" +
	    		"Csak egy perc az egész.\nKöszönet a támogatásért!")
	    .setPositiveButton("Picur Rádió értékelése", null)
	    .setNegativeButton("Most inkább nem", null)
	    .setNeutralButton("Emlékeztess később", null);

	    // The custom dialog is configured to appear only after at least 5 days and 10 launches.
	    AppRate rate = new AppRate(this).setMinDaysUntilPrompt(5).setMinLaunchesUntilPrompt(10).setCustomDialog(dialog);
	    rate.init();
	}

	

	  /**
	   * While the stream plays, back asks whether to exit, keep playing in the background, or
	   * cancel; otherwise it behaves normally.
	   */
	  @Override
	    public void onBackPressed() {
		  
		  	final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		        @Override
				public void onClick(final DialogInterface dialog, final int which) {

		            switch (which) {
		                case DialogInterface.BUTTON_POSITIVE:
		                	if (mediaPlayer.isPlaying()){
		                		// Exit stops at once, without the fade that StopStream uses, then
		                		// clears the notification.
		                		mediaPlayer.stop();
		            			ivPlayPause.setImageResource(R.drawable.btn_play);
			        			if (curPlayStream!=null) curPlayStream.cancel(true);
			        			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIF_ID);

		                	}
		                	finish();
		                    break;

		                case DialogInterface.BUTTON_NEGATIVE:
		        			 // Background leaves the static player running and posts a
		        			 // notification to come back to before closing the screen.
		        			 Intent i= new Intent(ctx, MainActivity.class);
		        			 PendingIntent pi = PendingIntent.getActivity(ctx, 0,
		        			   i, PendingIntent.FLAG_UPDATE_CURRENT);

		        			 NotificationCompat.Builder mBuilder =
		        			     new NotificationCompat.Builder(getApplicationContext())
		        			    .setSmallIcon(R.drawable.ic_launcher)
		        			    .setContentTitle("Picur Rádió")
		        			    .setContentText("Vissza a lejátszóhoz!")
		        			    .setContentIntent(pi);
		        			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIF_ID, mBuilder.build());
		        			finish();
		                    break;

		                // Cancel only dismisses the dialog.
		                case DialogInterface.BUTTON_NEUTRAL:
		                    break;
		            }
		        }
		    };		  
			if (mediaPlayer.isPlaying()){
				new AlertDialog.Builder(this).setMessage("Kilépsz az alkalmazásból?").setPositiveButton("Kilépés", listener).setNegativeButton("Háttérbe", listener).setNeutralButton("Mégse", listener).show();
			} else {
				super.onBackPressed();
			}
			
	    }
	

	@Override
	protected void onDestroy() {
		
		unregisterReceiver(mHandleMessageReceiver);
		
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		// Clearing the flag lets the polling thread exit after its current sleep, up to 15 seconds
		// later.
		stopMetaRefreshThread();
		super.onPause();
	}
	@Override
	protected void onResume() {
		startMetaRefreshThread();
		super.onResume();
	}
	@SuppressLint("NewApi")
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Switches the button to stop once the media is prepared.
		ivPlayPause.setImageResource(R.drawable.btn_stop);
		
	}

    /**
     * Polls the now-playing title every 15 s while the flag is set and no newer refresher has
     * started; each task is executed from the UI thread.
     */
    public void startMetaRefreshThread() {
       	// The label shows the default text until the first title arrives.
       	tvArtist.setVisibility(View.GONE);
		tvTitle.setText("PICUR RÁDIÓ");
        meta_refresh_enabled = true;//set flag for refreshing
        Thread refresher = new Thread() {//refresher thread
            public void run() {
				// A thread from an earlier resume stops here because metaRefresher now points at
				// its replacement, even if the flag was set to true again in between.
				while (meta_refresh_enabled && metaRefresher == this) {
					// AsyncTask.execute must be called from the UI thread, so each poll is posted
					// there.
					runOnUiThread(new Runnable(){
					public void run() {
	            			// Without connectivity no request is made and the label falls back to
	            			// the default text.
	            			if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
								try {
									new MetadataTask().execute(new URL(streamURL));
								} catch (Exception e) {e.printStackTrace();}
							}
							else{
								tvArtist.setVisibility(View.GONE);
								tvTitle.setText("PICUR RÁDIÓ");
							}
						}
					});
						
					// polling time
					try {
						Thread.sleep(15000);
					} catch (InterruptedException e) {e.printStackTrace();}
				}
            }
        };
        metaRefresher = refresher;
        refresher.start();
    }
    
    public void stopMetaRefreshThread() {
        meta_refresh_enabled = false;//clear flag for refreshing
    }

	/**
	 * Fetches the current stream title over its own connection that asks for interleaved ICY
	 * metadata, skips a fixed 32768 bytes of audio and parses the first metadata block; the URL
	 * argument is not read.
	 */
	protected class MetadataTask extends AsyncTask<URL, Void, String>{
		protected void onPreExecute(){
			super.onPreExecute();
		}

		protected String doInBackground(URL...urls) {
			Socket socket = new Socket();
			try {
				// Both the connect and each read time out after 5 seconds, so a stalled server
				// ends the task with null through the catch below.
				socket.connect(new InetSocketAddress("stream.radio.example",8030), CONNECTION_TIMEOUT);
				socket.setSoTimeout(SOCKET_TIMEOUT);
				
				String useragent="WinampMPEG/5.09";
				String request =
			            "GET / HTTP/1.0\r\n"
			            + "user-agent: " + useragent +"\r\n"
			            + "Icy-MetaData: 1" + "\r\n"
			            + "Connection: keep-alive"+ "\r\n"
			                    + "\r\n";
				// Icy-MetaData: 1 asks the server to insert metadata blocks into the audio; this
				// ASCII request yields one byte per character.
				socket.getOutputStream().write(request.getBytes());
				InputStream str = socket.getInputStream();
				StringBuilder strHTTP = new StringBuilder();
				int c;
				// Consumes the response header byte by byte up to the blank line, so i below
				// counts only body bytes; the header text is not consulted for the metadata
				// interval.
				while ((c=str.read()) != -1) {
					strHTTP.append((char) c);
					if (strHTTP.toString().endsWith("\r\n\r\n")) {
						break;
					}
				}
				StringBuilder metaData = new StringBuilder();
				int i=0;
				// This value matters only before the length byte arrives: at 4080 it keeps the
				// break test below from firing early, since i stays at most 32768 until then.
				int metaDataLength=4080;// 4080 is the max length
				boolean inData = false;
				while ((c=str.read()) != -1) {
					++i;
					// metaDataLength byte is after [metaint] bytes of data
					if (i==32769) {
						metaDataLength=c*16;
					}
					// Continuing that example with 32, bytes 32770 through 32799 are kept and
					// reading stops at byte 32801; a length byte of 0 breaks at once and leaves
					// the title empty.
					if (i<=32769 || i>=32768+metaDataLength) {
						inData=false;
					} else {
						inData=true;
					}
					if (inData) {
						// Zero bytes pad the block to its full length and are dropped.
						if (c!=0) {
							metaData.append((char) c);
						}
					}
					if(i> 32768+metaDataLength) {
						break;
					}
				}
			
			// Takes the text between StreamTitle=' and the next ';, e.g. StreamTitle='A -
			// B';StreamUrl=''; gives A - B; empty metadata yields an empty string, since split
			// always returns at least one element.
			String title = metaData.toString().replaceFirst("StreamTitle='", "").split("';")[0].trim();
			Log.d("metaData.toString()",title);
			socket.close();
			return title;
			
			} catch (Exception e) {
			
				e.printStackTrace();
				try { socket.close(); } catch (IOException e1) {e1.printStackTrace();}
			}
			// Null signals the failure to onPostExecute.
			return null;
			
		}
		
		/**
		 * A null or empty title keeps whatever text is already shown, falling back to the default
		 * only when the label is blank.
		 */
		protected void onPostExecute(String title){
			tvArtist.setVisibility(View.GONE);
			if (title != null && title.length()!=0){
					tvTitle.setText(title);
			} else if (tvTitle.getText().toString().length()==0) tvTitle.setText("PICUR RÁDIÓ");
		}
		
	}

	



	/**
	 * A separate metadata path through IcyStreamMeta that fills the artist and the title
	 * separately.
	 */
	protected class MetadataTaskold extends AsyncTask<URL, Void, IcyStreamMeta>{
		protected IcyStreamMeta streamMeta;

		protected void onPreExecute(){
			super.onPreExecute();
		}

		protected IcyStreamMeta doInBackground(URL...urls) {
			
			URL url= urls[0];
			streamMeta = new IcyStreamMeta(url);
				
			try {
				// An IOException is only logged; the object is still returned, and onPostExecute
				// checks isError.
				streamMeta.refreshMeta();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return streamMeta;
		}
		protected void onPostExecute(IcyStreamMeta streamMeta){
			if (!streamMeta.isError()) {

				try {
					// The views change only when at least one field is non-empty; the view of each
					// empty field is hidden and each non-empty one is shown.
					if (!(streamMeta.getArtist().contentEquals("") && streamMeta.getTitle().contentEquals(""))){
						tvArtist.setText(streamMeta.getArtist());	
						if (streamMeta.getArtist().contentEquals(""))
							tvArtist.setVisibility(View.GONE);
						else
							tvArtist.setVisibility(View.VISIBLE);	
						
						tvTitle.setText(streamMeta.getTitle());
						if (streamMeta.getTitle().contentEquals(""))
							tvTitle.setVisibility(View.GONE);
						else
							tvTitle.setVisibility(View.VISIBLE);
					}		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	
	}
}
