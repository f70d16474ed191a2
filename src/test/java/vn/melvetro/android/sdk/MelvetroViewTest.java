package vn.melvetro.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import standin.StandInServer;

/**
 * The screen is fixed at 320 × 470 dp at mdpi, where one dp is one pixel. The reported screen_size
 * and the clamped sizes below come from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class MelvetroViewTest {
	StandInServer server;
	Activity activity;
	MelvetroView banner;
	MelvetroView.MelvetroViewCallbackListener listener;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** As AdsClass.addMelvetroAds: a banner in a RelativeLayout, waited for until its ad view is added. */
	void startBanner() throws Exception {
		// Age and gender are set statically and sent as query parameters of the ad request.
		MelvetroView.setAge("15-30");
		MelvetroView.setGender("M");
		banner = new MelvetroView(activity);
		banner.setCallbackListener(listener);
		banner.LoadAd(false);
		RelativeLayout layout = new RelativeLayout(activity);
		layout.addView(banner, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Polls for up to 200 × 50 ms = 10 s. It stops once an ad view is added, or once the
		// next-ad message is queued, which is the no-ad case.
		for (int i = 0; i < 200 && banner.getChildCount() == 0 && !banner.loadingHandler.hasMessages(MelvetroView.MSG_NEXT_AD); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Loads the served banner and plays the browser's part: mraid.js reports in, the page starts and finishes. */
	MelvetroMraidView loadBanner() throws Exception {
		startBanner();
		MelvetroMraidView ad = (MelvetroMraidView) banner.getChildAt(0);
		// Stands in for the bridge script reporting that it has loaded.
		ad.mraidLoaded();
		WebViewClient client = shadowOf(ad).getWebViewClient();
		client.onPageStarted(ad, "about:blank", null);
		client.onPageFinished(ad, "about:blank");
		idle();
		return ad;
	}

	/**
	 * Returns the first recorded request line starting with the given prefix, polling for up to
	 * 100 × 50 ms = 5 s. Lines read as method, path, "query=" and "body=".
	 */
	String awaitRequest(String start) throws Exception {
		for (int i = 0; i < 100; i++) {
			synchronized (server.requests) {
				for (String line : server.requests)
					if (line.startsWith(start))
						return line;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no request " + start + " in " + server.requests);
	}

	@Test
	public void bannerShowsServedAd() throws Exception {
		MelvetroMraidView ad = loadBanner();
		String request = awaitRequest("POST /melvetro/ad.json query=sitetoken=demo-site-token&age=15-30&gender=M body=");
		// screen_size 320x470 comes from the qualifiers on the class.
		assertTrue(request, request.contains("PackageName=" + activity.getPackageName()) && request.contains("screen_size=320x470"));
		String page = shadowOf(ad).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<a href='http://adnetic.example/fun-cup-2'>Play Fun Cup 2</a>") && page.contains("cnmraid.js"));
		assertSame(banner, ad.getParent());
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The banner slot is 50 px high at mdpi.
		assertEquals(50, ad.getLayoutParams().height);
		// Showing an ad queues the request for the next one.
		assertTrue("asks again for the next ad", banner.loadingHandler.hasMessages(MelvetroView.MSG_NEXT_AD));
	}

	@Test
	public void mraidScriptRequestGetsShippedScript() throws Exception {
		startBanner();
		MelvetroMraidView ad = (MelvetroMraidView) banner.getChildAt(0);
		WebResourceResponse answer = shadowOf(ad).getWebViewClient().shouldInterceptRequest(ad, "http://cnmraid.js");
		String script = new String(answer.getData().readAllBytes(), "UTF-8");
		assertTrue(script, script.contains("window.mraid = ") && script.contains(".mraidLoaded()"));
		// a reload asks for it again
		answer = shadowOf(ad).getWebViewClient().shouldInterceptRequest(ad, "http://cnmraid.js");
		// The second answer carries the same script, so reading the first stream did not use up
		// the content.
		assertEquals(script, new String(answer.getData().readAllBytes(), "UTF-8"));
	}

	@Test
	public void pageAfterFailedPageLoads() throws Exception {
		startBanner();
		MelvetroMraidView ad = (MelvetroMraidView) banner.getChildAt(0);
		ad.mraidLoaded();
		WebViewClient client = shadowOf(ad).getWebViewClient();
		client.onPageStarted(ad, "about:blank", null);
		// An error between page start and finish keeps the ad invisible. The next clean load below
		// makes it visible again, so the error does not stick.
		client.onReceivedError(ad, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "about:blank");
		client.onPageFinished(ad, "about:blank");
		idle();
		assertEquals(View.INVISIBLE, ad.getVisibility());
		client.onPageStarted(ad, "about:blank", null);
		client.onPageFinished(ad, "about:blank");
		idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void bridgeLoadedJustAsPageStartsIsNotWaitedFor() {
		// the bridge script reports in right after the page start has looked
		MelvetroMraidView ad = new MelvetroMraidView(activity) {
			@Override
			public boolean getMraidLoaded() {
				boolean loaded = super.getMraidLoaded();
				mraidLoaded();
				return loaded;
			}
		};
		ad.setneedmraid(true);
		long start = System.currentTimeMillis();
		shadowOf(ad).getWebViewClient().onPageStarted(ad, "about:blank", null);
		// Fails if onPageStarted blocks for 2 s or more.
		assertTrue(System.currentTimeMillis() - start < 2000);
	}

	@Test
	public void clickOpensTargetAndReportsIt() throws Exception {
		MelvetroMraidView ad = loadBanner();
		WebViewClient client = shadowOf(ad).getWebViewClient();
		// true means the WebView does not load the link itself. It is opened as an ACTION_VIEW
		// intent instead.
		assertTrue(client.shouldOverrideUrlLoading(ad, "http://adnetic.example/fun-cup-2"));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://adnetic.example/fun-cup-2", opened.getDataString());
		awaitRequest("GET /melvetro/click.json query=ad=1 ");
		// any other link in the ad is opened and only tracked
		client.shouldOverrideUrlLoading(ad, "https://other.example/page");
		assertEquals("https://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
		awaitRequest("GET /melvetro/click.json query=ad=1&trackonly=1 ");
	}

	@Test
	public void noAdIsAskedForAgain() throws Exception {
		server.stop();
		// Serves from a different root, so the ad request gets no ad.
		server = new StandInServer(new File("example/melvetro"), StandInServer.DEFAULT_PORT);
		final List<Exception> errors = new ArrayList<>();
		listener = new MelvetroView.MelvetroViewCallbackListener() {
			public void onError(Exception e) {
				errors.add(e);
			}

			public void onAdClicked() {
			}

			public void onApplicationPause() {
			}

			public void onApplicationResume() {
			}

			public String getAdvertisingId() {
				return "ad-id-7";
			}
		};
		startBanner();
		String request = awaitRequest("POST /melvetro/ad.json ");
		// The advertising id from the listener is sent as the adid parameter.
		assertTrue(request, request.contains("&adid=ad-id-7&"));
		assertEquals(0, banner.getChildCount());
		assertTrue(banner.loadingHandler.hasMessages(MelvetroView.MSG_NEXT_AD));
		// Exactly one error reaches the listener for the failed fetch.
		assertEquals(1, errors.size());
	}

	@Test
	public void expandClampsAndCloseRestores() throws Exception {
		MelvetroMraidView ad = loadBanner();
		// 1280 × 640 is wider than the 320 px screen. The width is clamped to 320 and the height
		// keeps the 2:1 ratio, giving 160.
		ad.setExpandProperties("{\"width\":1280,\"height\":640}");
		ad.expand();
		idle();
		assertNotSame(banner, ad.getParent());
		assertEquals(320, ad.getLayoutParams().width);
		assertEquals(160, ad.getLayoutParams().height);
		// No new ads are fetched while the ad is expanded.
		assertFalse("fetching off while expanded", banner.loadingHandler.hasMessages(MelvetroView.MSG_NEXT_AD));
		ad.close();
		idle();
		assertSame(banner, ad.getParent());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(50, ad.getLayoutParams().height);
		assertTrue("fetching back on", banner.loadingHandler.hasMessages(MelvetroView.MSG_NEXT_AD));
	}

	@Test
	public void resizeClampsAndEmptyPictureUrlFails() throws Exception {
		MelvetroMraidView ad = loadBanner();
		// 1000 is taller than the 470 px screen. The height is clamped to 470 and the width scales
		// by the same factor: 100 × 470 / 1000 = 47.
		ad.setResizeProperties("{\"width\":100,\"height\":1000}");
		ad.resize();
		idle();
		assertEquals(47, ad.getLayoutParams().width);
		assertEquals(470, ad.getLayoutParams().height);
		assertFalse(banner.loadingHandler.hasMessages(MelvetroView.MSG_NEXT_AD));
		ad.storePicture("");
		idle();
		// Errors go back to the page as a javascript: URL calling mraid.fireErrorEvent.
		assertEquals("javascript:mraid.fireErrorEvent('Missing picture url.','storepicture');", shadowOf(ad).getLastLoadedUrl());
	}

	@Test
	public void pageVideoPlaysInBannerElsePlayerIntent() throws Exception {
		MelvetroMraidView ad = loadBanner();
		FrameLayout frame = new FrameLayout(activity);
		VideoView video = new VideoView(activity);
		frame.addView(video);
		video.setFocusable(true);
		video.requestFocus();
		WebChromeClient chrome = shadowOf(ad).getWebChromeClient();
		// A custom view whose focused child is a VideoView has that video moved into the banner
		// and started.
		chrome.onShowCustomView(frame, null);
		assertSame(banner, video.getParent());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		chrome.onHideCustomView();
		assertEquals(null, video.getParent());
		// With no app registered to play video, the page gets an error event instead.
		ad.playVideo("movie.mp4");
		idle();
		assertEquals("javascript:mraid.fireErrorEvent('No video player available.','playvideo');", shadowOf(ad).getLastLoadedUrl());
	}

	@Test
	public void confirmDialogCallsHandler() {
		final List<String> calls = new ArrayList<>();
		ConfirmDialog dialog = new ConfirmDialog(activity, "Install <b>Fun Cup 2</b>?", new ConfirmDialog.Handler() {
			public void clickOK() {
				calls.add("ok");
			}

			public void clickCancel() {
				calls.add("cancel");
			}
		});
		dialog.show();
		List<Button> buttons = new ArrayList<>();
		buttons(dialog.getWindow().getDecorView(), buttons);
		// Buttons are in view order: index 0 is cancel and index 1 is OK. Both dismiss the dialog.
		buttons.get(0).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("[cancel]", calls.toString());
		dialog.show();
		buttons.get(1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("[cancel, ok]", calls.toString());
	}

	/**
	 * Collects buttons depth-first in child order, so the indexes above follow layout order.
	 */
	static void buttons(View view, List<Button> found) {
		if (view instanceof Button)
			found.add((Button) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				buttons(((ViewGroup) view).getChildAt(i), found);
	}
}
