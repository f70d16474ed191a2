package com.daldelin.funcg.qc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.ppwdplib.atools.RunLib;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TimeAdsClassTest {
	@Test
	public void addsItsBannerOnce() throws Exception {
		StandInServer server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			System.setProperty("runlib.url", RunLib.DEFAULT_URL.replace("runlib.json", "app/admob.json"));
			// A plain Activity has no app startup, so RunLib is set up here by hand.
			RunLib.setup(activity, "id", "app", "GooglePlay", "pu");
			ViewGroup content = activity.findViewById(android.R.id.content);
			new TimeAdsClass(activity);
			// The timer is static. Building a second instance has to cancel the first one's timer.
			Timer first = TimeAdsClass.timer;
			new TimeAdsClass(activity);
			try {
				// Timer.schedule throws IllegalStateException on a cancelled timer, so reaching
				// fail means the first timer was left running.
				first.schedule(new TimerTask() {
					public void run() {
					}
				}, 0);
				fail("the first timer still runs");
			} catch (IllegalStateException cancelled) {
			}
			assertEquals(0, content.getChildCount());
			// Waits 56 × 100 ms = 5.6 s of real time. A single child then shows only one of the
			// two instances added its banner.
			for (int i = 0; i < 56; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, content.getChildCount());
		} finally {
			System.clearProperty("runlib.url");
			server.stop();
		}
	}
}
