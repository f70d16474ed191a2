package vn.quarerio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import standin.StandInServer;
import vn.quarerio.ads.action.AdInfoBar;
import vn.quarerio.ads.action.AdWebView;
import vn.quarerio.ads.util.AdsUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsViewTest {
	/**
	 * Base64 of the binary layout that bannerFromLayoutXmlLoadsByItself parses; its text form is
	 * only in that test's comment, so changing an attribute means rebuilding this whole string.
	 */
	static final String LAYOUT = "AwAIABQCAAABABwAUAEAAAsAAAAAAAAAAAAAAEgAAAAAAAAAAAAAAAYAAABuAAAAcgAAAIQAAACOAAAAngAAALAAAADiAAAA7gAAAPYAAAABAHEAAAAyAGgAdAB0AHAAOgAvAC8AcwBjAGgAZQBtAGEAcwAuAGEAbgBkAHIAbwBpAGQALgBjAG8AbQAvAGEAcABrAC8AbABpAGIALwB2AG4ALgBxAHUAYQByAGUAcgBpAG8ALgBhAGQAcwAAAAAAAAAHAHIAZQBmAGMAbwBkAGUAAAADAGEAZwBlAAAABgBnAGUAbgBkAGUAcgAAAAcAZQBuAGEAYgBsAGUAZAAAABcAdgBuAC4AcQB1AGEAcgBlAHIAaQBvAC4AYQBkAHMALgBBAGQAcwBWAGkAZQB3AAAABAB0AHIAdQBlAAAAAgAzADEAAAAGAGYAZQBtAGEAbABlAAAAAAAAARAAGAAAAAEAAAD/////AAAAAAEAAAACARAAdAAAAAEAAAD//////////wcAAAAUABQABAAAAAAAAAABAAAAAwAAAAgAAAAIAAAS/////wEAAAAEAAAACQAAAAgAABAfAAAAAQAAAAUAAAAKAAAACAAAAwoAAAABAAAABgAAAAgAAAAIAAAS/////wMBEAAYAAAAAQAAAP//////////BwAAAAEBEAAYAAAAAQAAAP////8AAAAAAQAAAA==";
	/**
	 * The lazy group stops at the first closing quote and bracket, so only the first alert on a
	 * page is matched.
	 */
	static final Pattern ALERT = Pattern.compile("alert\\(\"(.*?)\"\\)");
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StandInServer server;
	Activity activity;
	final RecordingListener listener = new RecordingListener();
	final List<String> events = listener.events;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each turn so posted
	 * callbacks run. It returns quietly on timeout, so the assertion that follows reports the
	 * failure.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Plays the browser: fetches the page the web view loads from the stand-in server, alerts what it alerts, finishes. */
	static String browse(WebView view) throws Exception {
		// Idle first so a load posted to the main looper has happened before its url is read.
		shadowOf(Looper.getMainLooper()).idle();
		String url = shadowOf(view).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			Matcher m = ALERT.matcher(new String(in.readAllBytes(), "UTF-8"));
			// A page without an alert still gets onPageFinished, only without the alert call.
			if (m.find())
				shadowOf(view).getWebChromeClient().onJsAlert(view, url, m.group(1), new JsResult(r -> {}));
		}
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		return url;
	}

	/** The ad url's parameters, decrypted from its data parameter. */
	static Uri query(String url) throws Exception {
		// The leading "?" makes Uri treat the decrypted text as a query, so getQueryParameter can
		// read its pairs.
		return Uri.parse("?" + AdsUtils.decryptUrlData(Uri.parse(url).getQueryParameter("data")));
	}

	static AdWebView webViewOf(AdsView view) {
		// Relies on the AdsView holding a view group whose first child is the web view; a layout
		// change breaks these casts.
		return (AdWebView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
	}

	/**
	 * The timeout is set on the web view before the listener is set and before any load. The final
	 * idle runs whatever attaching the view posted.
	 */
	AdsView banner(int timeout) {
		AdsView view = new AdsView(activity);
		activity.setContentView(view);
		webViewOf(view).setTimeout(timeout);
		view.setAdsListener(listener);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	@Test
	public void bannerLoadsVerifiedPageAndShows() throws Exception {
		AdsView view = banner(15000);
		// A banner stays hidden until an ad has loaded.
		assertEquals(View.GONE, view.getVisibility());
		AdsRequest request = new AdsRequest();
		request.setAge(25);
		request.setGender(Gender.MALE);
		view.loadAds(request);
		String url = browse(webViewOf(view));
		assertTrue(url, url.startsWith("http://127.0.0.1:18765/quarerio/banner.html?data="));
		Uri q = query(url);
		assertEquals("demo-refcode banner 25 MALE", q.getQueryParameter("refcode") + " " + q.getQueryParameter("type")
				+ " " + q.getQueryParameter("age") + " " + q.getQueryParameter("gender"));
		// The event and the visibility change can land on different looper turns, so both are
		// waited for.
		waitFor(() -> !events.isEmpty() && view.getVisibility() == View.VISIBLE);
		assertEquals("[loaded]", events.toString());
		assertTrue(view.isReady());
		assertEquals(View.VISIBLE, view.getVisibility());
		AdWebView web = webViewOf(view);
		assertEquals("http://127.0.0.1:18765/quarerio/impression.json", web.getLogImpressionUrl());
		assertEquals("320x50", web.getxSize() + "x" + web.getySize());
	}

	@Test
	public void unverifiedPageGivesNoFillAndNoNetworkGivesNetworkError() throws Exception {
		// Serves the unverified page under the banner's name from a temporary root, on the same
		// port, because the ad url is fixed.
		server.stop();
		File root = folder.newFolder();
		new File(root, "quarerio").mkdirs();
		Files.copy(new File("example/quarerio/unverified.html").toPath(), new File(root, "quarerio/banner.html").toPath());
		server = new StandInServer(root, StandInServer.DEFAULT_PORT);
		// A 500 timeout lets the no-fill result arrive well inside waitFor's window.
		AdsView view = banner(500);
		view.loadAds(new AdsRequest());
		browse(webViewOf(view));
		waitFor(() -> !events.isEmpty());
		assertEquals("[failed NO_FILL]", events.toString());
		assertEquals(View.GONE, view.getVisibility());

		events.clear();
		// With no networks, the load fails before any page is requested, so nothing is browsed.
		shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).clearAllNetworks();
		view = banner(500);
		view.loadAds(new AdsRequest());
		waitFor(() -> !events.isEmpty());
		assertEquals("[failed NETWORK_ERROR]", events.toString());
	}

	@Test
	public void bannerFromLayoutXmlLoadsByItself() throws Exception {
		// aapt's binary form of <vn.quarerio.ads.AdsView xmlns:q="(Constants.NAMESPACE)" q:refcode="true" q:age="31" q:gender="female" q:enabled="true"/>
		Object block = ReflectionHelpers.callConstructor(Class.forName("android.content.res.XmlBlock"),
				ClassParameter.from(byte[].class, Base64.getDecoder().decode(LAYOUT)));
		XmlResourceParser attrs = ReflectionHelpers.callInstanceMethod(block, "newParser");
		while (attrs.next() != XmlPullParser.START_TAG);
		AdsView view = new AdsView(activity, attrs);
		view.setAdsListener(listener);
		// There is no loadAds call: the layout's attributes make the view load by itself.
		String url = browse(webViewOf(view));
		Uri q = query(url);
		assertEquals("31 FEMALE", q.getQueryParameter("age") + " " + q.getQueryParameter("gender"));
		waitFor(() -> !events.isEmpty());
		assertEquals("[loaded]", events.toString());
		assertTrue(webViewOf(view).handleWebViewClick("quarerio://close"));
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void olderPlatformsGetNoScriptBridge() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static field, so it is restored in finally to keep 16 from leaking into
		// later tests in the same process.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		try {
			assertNull(shadowOf(new AdWebView(activity)).getJavascriptInterface("HTMLOUT"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void infoBarToggleShowsAndHidesStatusText() {
		AdInfoBar bar = new AdInfoBar(activity);
		activity.setContentView(bar);
		View status = bar.getChildAt(0);
		assertEquals(View.GONE, status.getVisibility());
		bar.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, status.getVisibility());
		bar.getChildAt(1).performClick();
		// Hiding is delayed; idling for a second runs the pending hide.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(View.GONE, status.getVisibility());
	}
}
