/*
 * Schedules an alarm through AlarmManagerBroadcastReceiver when the service is created and cancels
 * it when the service is destroyed, so the alarm lasts as long as the service runs. Binding
 * returns null, so clients can only start it.
 */
package com.alvitro.picurradio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class NotificationService extends Service {
	private AlarmManagerBroadcastReceiver alarm;
	private Context ctx;
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("running","running");
		return null;
	}
	@Override
	public void onRebind (Intent intent){ 
		Log.d("running","running");
		super.onRebind(intent);
	}
	@Override
	public void onCreate(){
		ctx=this;
		Log.d("running","running");
		 alarm = new AlarmManagerBroadcastReceiver();
		 alarm.SetAlarm(this);
		 Log.d("Service", "begin");
		super.onCreate();
	}
	@Override
	  public void onDestroy() {
		alarm.CancelAlarm(this);
		Log.d("Service", "end");
	    super.onDestroy();
	  }
}
