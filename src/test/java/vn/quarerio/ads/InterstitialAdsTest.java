package vn.quarerio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.quarerio.ads.AdsViewTest.browse;
import static vn.quarerio.ads.AdsViewTest.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import vn.quarerio.ads.action.AdInfoBar;
import vn.quarerio.ads.action.AdWebView;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
	/**
	 * Must match the address the ad urls are built from, or the prefix checks fail.
	 */
	static final String HOST = "http://127.0.0.1:18765/quarerio/";
	StandInServer server;
	Application app;
	InterstitialAds ads;
	final RecordingListener listener = new RecordingListener();
	final List<String> events = listener.events;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Loads an interstitial as an app does, with the request's location (the page's path) when given. */
	String load(String location) throws InterruptedException {
		// A new InterstitialAds and cleared events on each call, so the returned string holds only
		// this load's events.
		events.clear();
		ads = new InterstitialAds(app);
		ads.setAdsListener(listener);
		AdsRequest request = new AdsRequest();
		if (location != null)
			request.setExtParams("location", location);
		ads.loadAds(request);
		waitFor(() -> !events.isEmpty());
		return events.toString();
	}

	boolean receiverRegistered() {
		// The receiver is registered on show and must be gone once the ad closes.
		return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof InterstitialReceiver);
	}

	@Test
	public void interstitialLoadsShowsAndReportsItsEvents() throws Exception {
		assertEquals("[loaded]", load(null));
		assertTrue(ads.isReady());
		assertTrue(server.requests.get(0), server.requests.get(0).startsWith("GET /quarerio/interstitial.html query=data="));
		ads.show();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AdsActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("url");
		assertTrue(url, url.startsWith(HOST + "interstitial.html?data="));
		// An interstitial's intent carries no "type" extra.
		assertNull(intent.getStringExtra("type"));
		assertTrue(receiverRegistered());

		ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class, intent).setup();
		AdsActivity activity = controller.get();
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		AdWebView page = (AdWebView) root.getChildAt(0);
		assertTrue(root.getChildAt(1) instanceof AdInfoBar);
		assertEquals(url, browse(page));
		assertTrue(page.isOnPageVerified());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded, opened]", events.toString());

		// Pausing the ad activity reports "left".
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded, opened, left]", events.toString());
		controller.resume();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded, opened, left, closed]", events.toString());
		assertFalse(receiverRegistered());
		// A pause after closing must report nothing more, so the count stays at 4.
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, events.size());
	}

	@Test
	public void missingRefcodeErrorAnswerOrFailedRequestFailTheLoad() throws Exception {
		assertEquals("[failed INVALID_REQUEST]", load("quarerio/error.json"));
		assertEquals("[failed INVALID_REQUEST]", load("quarerio/missing.html"));
		assertFalse(ads.isReady());
		int requests = server.requests.size();
		// Without the refcode meta-data, the load fails as INTERNAL_ERROR before any request; the
		// unchanged request count checks this.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.remove("quarerio_refcode");
		assertEquals("[failed INTERNAL_ERROR]", load(null));
		assertEquals(requests, server.requests.size());
	}
}
