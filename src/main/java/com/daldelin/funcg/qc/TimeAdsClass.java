/*
 * Adds one delayed banner using shared static timer state. The constructor cancels any earlier
 * timer, then schedules a task 60 ms later that posts to the Handler. The posted code adds a
 * banner with pos "5", bottom-centre, and alpha "0" unless timeads is set, then calls cancelTime,
 * which sets timeads and drops the timer and handler, stopping the 5000 ms repeat.
 */
package com.daldelin.funcg.qc;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TimeAdsClass {
	public static Handler handler = null;
	public static Timer timer = null;
	public static String pos = "5";
	public static String alpha = "0";
	public static boolean timeads = false;

	public TimeAdsClass(Activity activity) {
		cancelTime();
		 // new Handler() binds to the constructing thread's Looper, so the banner is added on that
		 // thread.
		 handler = new Handler();
		timer = new Timer();
		timeads = false;
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						try {
							if(!timeads){
								addAds(activity);
							}
						} catch (Exception ex) {
						}
						cancelTime();
					}
				});
			}
		}, 60, 5000);
	}

	public static void cancelTime() {
		try {
			timeads = true;
			if (timer != null){
				timer.cancel();
				timer = null;
			}
			if (handler != null)
				handler = null;
			Log.i("------------------------------",
					"1++++++++++++++++++++++++++++++++++++++++++++++");
		} catch (Exception e) {
			Log.i("------------------------------",
					"2++++++++++++++++++++++++++++++++++++++++++++++");
		}
	}

	public void addAds(Activity activity) {
		try {
			new AdsClass(activity, pos, alpha);
		} catch (Exception e) {
		}
	}
}
