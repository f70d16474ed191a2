package vn.quarerio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import vn.quarerio.ads.action.AdWebView;
import vn.quarerio.ads.util.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class QuareRioTest {
	StandInServer server;
	Activity activity;
	FrameLayout container;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 150 times at 20 ms, about 3 seconds. Unlike waitFor, it asserts at the end.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 150 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.call());
	}

	/** Plays the browser's part: the ad page from the server finishes and shows its alert. */
	private static void playPage(AdWebView view) throws Exception {
		idle();
		String url = shadowOf(view).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes Scanner read the whole body as one token. This page must hold
			// an alert, and here the page finishes before its alert, the reverse of
			// AdsViewTest.browse.
			Matcher alert = Pattern.compile("alert\\(\"(.*)\"\\)").matcher(new Scanner(in).useDelimiter("\\A").next());
			assertTrue(alert.find());
			shadowOf(view).getWebViewClient().onPageFinished(view, url);
			shadowOf(view).getWebChromeClient().onJsAlert(view, url, alert.group(1), new JsResult(r -> {}));
		}
	}

	@Test
	public void overlayAdIsPlacedAtItsPositionOnceVerified() throws Exception {
		// Position 6 places the ad centred horizontally at a y of 20, as the table in the next
		// test shows.
		QuareRio.showAd(activity, "quarerio/banner.html", 6, container);
		playPage(QuareRio.adView);
		await(() -> container.getChildCount() == 1);
		assertTrue(server.requests.get(0), server.requests.get(0).startsWith("GET /quarerio/banner.html query=data="));
		assertSame(QuareRio.adView, container.getChildAt(0));
		assertEquals(320, QuareRio.adView.getLayoutParams().width);
		// Centred: (screen width - 320) / 2.
		assertEquals((new DeviceInfo(activity).getWidth() - 320) / 2, QuareRio.adView.getX(), 0);
		assertEquals(20, QuareRio.adView.getY(), 0);
	}

	@Test
	public void nineOverlayPositionsAndTheDefault() {
		DeviceInfo device = new DeviceInfo(activity);
		// right and bottom are the last x and y at which a 100x50 ad still fits. A 480-wide
		// screen, for example, gives right 380 and a centre of 190.
		int right = device.getWidth() - 100, bottom = device.getHeight() - 50;
		// Indexed by position. Position 0, the default, lands bottom-left, the same as 1.
		int[][] expected = { { 0, bottom }, { 0, bottom }, { right, bottom }, { right / 2, bottom }, { 0, 20 },
				{ right, 20 }, { right / 2, 20 }, { 0, bottom / 2 }, { right, bottom / 2 }, { right / 2, bottom / 2 } };
		for (int position = 0; position <= 9; position++) {
			QuareRio.adView = new AdWebView(activity);
			QuareRio.adView.setxSize(100);
			QuareRio.adView.setySize(50);
			// Run directly rather than posted, so the coordinates can be read right after.
			new AdPositionRunnable(null, activity, position, container).run();
			assertEquals("x of " + position, expected[position][0], QuareRio.adView.getX(), 0);
			assertEquals("y of " + position, expected[position][1], QuareRio.adView.getY(), 0);
			assertEquals(100, QuareRio.adView.getLayoutParams().width);
		}
	}

	@Test
	public void popupAdShowsOnceVerified() throws Exception {
		QuareRio.showPopup(activity, "quarerio/banner.html");
		playPage(QuareRio.adView);
		await(() -> QuareRio.popupWindow.isShowing());
		assertSame(QuareRio.popupWindow.getContentView(), QuareRio.adView.getParent());
	}

	@Test
	public void adWebViewShowsWithImpressionReportAndBackKeyHidesIt() throws Exception {
		QuareRio.loadAdWebView(activity, container, "quarerio/banner.html");
		playPage(QuareRio.adWebView);
		await(() -> QuareRio.adReady);
		QuareRio.showAdWebView(true, "ad-1");
		idle();
		assertSame(QuareRio.adWebView, container.getChildAt(0));
		assertEquals(View.VISIBLE, container.getVisibility());
		// The impression report is a bare GET with no query and an empty body.
		await(() -> server.requests.contains("GET /quarerio/impression.json query=null body="));

		// Robolectric's WebView hands key events to no listener: call the one set on it, as View does
		Field info = View.class.getDeclaredField("mListenerInfo");
		info.setAccessible(true);
		Object listeners = info.get(QuareRio.adWebView);
		Field onKey = listeners.getClass().getDeclaredField("mOnKeyListener");
		onKey.setAccessible(true);
		View.OnKeyListener keys = (View.OnKeyListener) onKey.get(listeners);
		// Key down is consumed but leaves the ad showing; only key up hides it.
		assertTrue(keys.onKey(QuareRio.adWebView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertEquals(View.VISIBLE, container.getVisibility());
		keys.onKey(QuareRio.adWebView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(View.GONE, container.getVisibility());
	}

	@Test
	public void unverifiedAdWebViewRecordsTheFailedState() throws Exception {
		QuareRio.loadAdWebView(activity, container, "quarerio/unverified.html");
		// A 300 timeout brings the failed state within await's window.
		QuareRio.adWebView.setTimeout(300);
		playPage(QuareRio.adWebView);
		await(() -> "Ad web view failed to load".equals(QuareRio.adStateMessage));
		assertFalse(QuareRio.adReady);
	}

	@Test
	public void adContentReplacesWhatTheContainerHolds() {
		// The old child and the GONE state are what showAdContent must replace.
		container.addView(new TextView(activity));
		container.setVisibility(View.GONE);
		TextView content = new TextView(activity);
		QuareRio.showAdContent(container, content);
		idle();
		assertEquals(1, container.getChildCount());
		assertSame(content, container.getChildAt(0));
		assertEquals(View.VISIBLE, container.getVisibility());
	}
}
