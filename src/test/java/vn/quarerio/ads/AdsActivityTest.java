package vn.quarerio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.quarerio.ads.AdsViewTest.query;
import static vn.quarerio.ads.AdsViewTest.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import vn.quarerio.ads.action.AdContainer;
import vn.quarerio.ads.action.AdWebView;
import vn.quarerio.ads.util.QuareRioApi;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {
	StandInServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void containerTypeShowsPageInAdContainerAndReportsImpression() throws Exception {
		InterstitialAds ads = new InterstitialAds(app);
		AdsRequest request = new AdsRequest();
		request.setExtParams("location", "quarerio/container.html");
		ads.loadAds(request);
		// Polls until the interstitial reports ready.
		waitFor(ads::isReady);
		ads.show();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("container", intent.getStringExtra("type"));
		intent.putExtra("impression_url", "http://127.0.0.1:18765/quarerio/campaign.json");

		AdsActivity activity = Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		AdContainer page = (AdContainer) layout.getChildAt(0);
		assertEquals(intent.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
		waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("GET /quarerio/campaign.json ")));
		assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /quarerio/campaign.json ")));
		// The close link is consumed by the client and finishes the activity.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "quarerio://close"));
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-port")
	public void orientationChangeReloadsPageWithNewSize() throws Exception {
		String url = QuareRioApi.getQuareRioAPI(app).getAdsUrl("quarerio/interstitial.html", new HashMap<String, String>(), true);
		Intent intent = new Intent(app, AdsActivity.class).putExtra("url", url).putExtra("broadcast_id", "1");
		ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class, intent).setup();
		AdWebView page = (AdWebView) ((ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// The first load uses the URL passed in the intent as it is.
		assertEquals(url, AdsViewTest.browse(page));

		// Switching to landscape and applying the change keeps the same WebView but reloads it
		// with the new size.
		RuntimeEnvironment.setQualifiers("w480dp-h320dp-land");
		controller.configurationChange();
		String reloaded = shadowOf(page).getLastLoadedUrl();
		assertTrue(reloaded, reloaded.startsWith("http://127.0.0.1:18765/quarerio/interstitial.html?data="));
		// The URL changes because the size it carries has changed.
		assertNotEquals(url, reloaded);
		Uri q = query(reloaded);
		assertEquals("demo-refcode", q.getQueryParameter("refcode"));
		int width = Integer.parseInt(q.getQueryParameter("width")), height = Integer.parseInt(q.getQueryParameter("height"));
		// In landscape the reported width must exceed the height.
		assertTrue(width + "x" + height, width > height);
	}
}
