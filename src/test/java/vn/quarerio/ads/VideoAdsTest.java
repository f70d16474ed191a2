package vn.quarerio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import standin.StandInServer;
import vn.quarerio.ads.action.AdWebView;
import vn.quarerio.ads.model.AdConfig;
import vn.quarerio.ads.model.ListenerParcelable;
import vn.quarerio.ads.util.AdsUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {
	static final String HOST = "http://127.0.0.1:18765/quarerio/";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StandInServer server;
	Activity app;
	VideoAds ads;
	final RecordingListener listener = new RecordingListener();
	final List<String> events = listener.events;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		app = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 100 times at 50 ms, idling the main looper each turn. It returns quietly on
	 * timeout.
	 */
	void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** As an app loads a video ad: the listener, then loadAds, waited for until the listener hears back. */
	void load() throws InterruptedException {
		events.clear();
		ads = new VideoAds(app);
		ads.setAdsListener(listener);
		ads.loadAds(new AdsRequest());
		waitFor(() -> !events.isEmpty());
	}

	long count(String track) {
		// The trailing space ends the path, so "5s" cannot match a longer path that starts with
		// it.
		return server.requests.stream().filter(r -> r.startsWith("GET /quarerio/track/" + track + " ")).count();
	}

	long fetches() {
		return server.requests.stream().filter(r -> r.startsWith("GET /quarerio/video.json ")).count();
	}

	/** Shows the loaded ad: the activity it starts, built from its intent, with the video it holds. */
	AdsActivity show() {
		ads.show();
		// getNextStartedActivity takes the intent off the queue, so each show needs its own
		// ads.show().
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
	}

	static VideoAds videoOf(AdsActivity activity) {
		return (VideoAds) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * With null, the root stays empty, so video.json is not found and the load gives NO_FILL.
	 */
	void serve(String json) throws Exception {
		server.stop();
		File root = folder.newFolder();
		if (json != null) {
			new File(root, "quarerio").mkdirs();
			Files.write(new File(root, "quarerio/video.json").toPath(), json.getBytes("UTF-8"));
		}
		server = new StandInServer(root, StandInServer.DEFAULT_PORT);
	}

	@Test
	public void videoAdLoadsShowsPlaysAndTracks() throws Exception {
		load();
		assertEquals("[loaded]", events.toString());
		// Unlike the banner's encrypted data parameter, the video request sends refcode and type
		// as a plain query.
		assertTrue(server.requests.get(0), server.requests.get(0).matches("GET /quarerio/video.json query=refcode=demo-refcode&type=video .*"));
		AdConfig info = ads.getAdsInfo();
		assertEquals(HOST + "video.mp4", info.getVideoUrl());
		assertEquals(HOST + "thumb.png", info.getVideoThumb());
		assertEquals(10, info.getVideoDuration());
		assertTrue(info.isSkipable() && info.isAutoPlay());
		assertTrue(info.getSkipButtonHtmlContent().contains("quarerio://close"));
		assertEquals(2, info.getTimeDisplaySkipButton());
		assertTrue(info.getOverlayHtmlContent().contains("Visit"));
		assertEquals(3, info.getTimeDisplayOverlayAds());
		assertEquals(HOST + "track/skip", info.getTrackingEvent().getSkipEventUrl());
		assertEquals(HOST + "track/close", info.getTrackingEvent().getCloseEventUrl());
		assertEquals(5, info.getTrackingTimes().get(1).getTime());
		assertEquals(HOST + "track/5s", info.getTrackingTimes().get(1).getUrl());
		assertEquals(HOST + "landing.html", info.getVideoEmbed().getUrl());
		assertEquals("[" + HOST + "track/impression]", info.getImpressionUrls().toString());
		// The fullscreen track is sent once at load, before the ad is shown.
		assertEquals(1, count("fullscreen"));

		AdsActivity activity = show();
		assertEquals("[loaded, opened]", events.toString());
		VideoAds video = videoOf(activity);
		ShadowVideoView player = shadowOf(VideoAds.getVideoView(video));
		assertEquals(info.getVideoUrl(), player.getVideoURIString());
		// 10000 ms matches the 10-second duration in the config.
		player.setDuration(10000);
		MediaPlayer mp = new MediaPlayer();
		player.getOnPreparedListener().onPrepared(mp);
		// autoplay asked start(): a real player, once prepared, plays
		VideoAds.getVideoView(video).start();
		assertEquals(1, count("impression"));
		assertEquals(1, count("0s"));

		// These lookups depend on the skip, mute and play views keeping ids 1234, 42312 and 4212.
		AdWebView skip = (AdWebView) activity.findViewById(1234);
		assertEquals(View.GONE, skip.getVisibility());
		// The skip button appears after getTimeDisplaySkipButton(), 2 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, skip.getVisibility());

		CheckBox mute = (CheckBox) activity.findViewById(42312);
		mute.setChecked(true);
		mute.setChecked(false);
		// Muting then unmuting leaves both volumes at 1, and each change is tracked once.
		assertTrue(shadowOf(mp).getLeftVolume() == 1 && shadowOf(mp).getRightVolume() == 1);
		assertEquals(1, count("mute"));
		assertEquals(1, count("unmute"));

		// the per-second task: the overlay at its time, each tracking time's url once
		VideoAds.getVideoView(video).seekTo(3000);
		// 3000 ms reaches the overlay's display time of 3 seconds.
		waitFor(() -> VideoAds.getOverlayContainer(video).getParent() != null);
		assertTrue(shadowOf(VideoAds.getOverlayView(video)).getLastLoadDataWithBaseURL().data.contains("Visit"));
		VideoAds.getVideoView(video).seekTo(5000);
		waitFor(() -> count("5s") > 0);
		// Sleeping past another per-second tick shows that "5s" is not sent again.
		Thread.sleep(1200);
		assertEquals(1, count("5s"));
		assertEquals(1, count("0s"));

		View view = VideoAds.getVideoView(video);
		// A touch pauses the video and opens the embed's landing page.
		shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
		assertEquals(1, count("pause"));
		assertEquals(HOST + "landing.html", shadowOf(activity).getNextStartedActivity().getDataString());
		View play = activity.findViewById(4212);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertEquals(View.GONE, play.getVisibility());
		assertEquals(1, count("resume"));

		player.getOnCompletionListener().onCompletion(mp);
		assertTrue(video.isVideoFinished());
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(1, count("finish"));
		play.performClick();
		assertFalse(video.isVideoFinished());
		// Replaying after the finish sends "0s" and "resume" again.
		assertEquals(2, count("0s"));
		assertEquals(2, count("resume"));

		// The skip page's close link tracks both skip and close, then finishes the activity.
		assertTrue(shadowOf(skip).getWebViewClient().shouldOverrideUrlLoading(skip, "quarerio://close"));
		assertEquals(1, count("skip"));
		assertEquals(1, count("close"));
		assertEquals("[loaded, opened, closed]", events.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeepsANonSkipableAdUntilItEnds() throws Exception {
		// A non-skipable ad, with no impressions and no tracking urls besides its defaults.
		serve("{\"video\":{\"url\":\"" + HOST + "v.mp4\",\"skipable\":false},\"skip_button\":{\"html\":\"x\"},"
				+ "\"tracking_events\":{},\"impressions\":[]}");
		load();
		AdsActivity activity = show();
		VideoAds video = videoOf(activity);
		ShadowVideoView player = shadowOf(VideoAds.getVideoView(video));
		MediaPlayer mp = new MediaPlayer();
		player.getOnPreparedListener().onPrepared(mp);
		VideoAds.getVideoView(video).start();
		// Back is ignored while a non-skipable video plays and closes the ad once the video has
		// ended.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertEquals("[loaded, opened]", events.toString());
		player.getOnCompletionListener().onCompletion(mp);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals("[loaded, opened, closed]", events.toString());
	}

	@Test
	public void playerErrorReportsInternalError() throws Exception {
		load();
		VideoAds video = videoOf(show());
		shadowOf(VideoAds.getVideoView(video)).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertEquals("[loaded, opened, failed INTERNAL_ERROR]", events.toString());
		assertTrue(video.isVideoFinished());
		assertNull(VideoAds.getThumbnail(video).getParent());
		assertEquals(1, count("close"));
		// With no listener, a player error must still track close without throwing.
		ads.setAdsListener(null);
		AdsActivity activity = show();
		shadowOf(VideoAds.getVideoView(videoOf(activity))).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertEquals(2, count("close"));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoTypeShownInTheContainerPausesResumesAndGoesBack() throws Exception {
		load();
		// loadStep is static, so it is reset in finally to keep 1 from leaking into other tests.
		VideoAds.loadStep = 1;
		try {
			ads.show();
			ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
			controller.pause().resume();
			controller.get().onBackPressed();
			assertTrue(controller.get().isFinishing());
			controller.pause().stop();
		} finally {
			VideoAds.loadStep = 0;
		}
	}

	/**
	 * Serializable so ListenerParcelable can write it into a parcel.
	 */
	static class SavedListener extends RecordingListener implements Serializable {
	}

	@Test
	public void listenerComesBackFromAParcel() {
		Parcel parcel = Parcel.obtain();
		new ListenerParcelable(new SavedListener()).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertTrue(ListenerParcelable.CREATOR.createFromParcel(parcel).getAdsListener() instanceof SavedListener);
	}

	@Test
	public void receiverTurnsAdsActivityBroadcastsIntoEvents() throws Exception {
		load();
		ads.registerReceiver();
		String session = VideoAds.getSessionId(ads);
		// A broadcast tagged with another session is ignored.
		AdsUtils.sendBroadcastAction(true, app, "left", "other");
		AdsUtils.sendBroadcastAction(true, app, "left", session);
		AdsUtils.sendBroadcastAction(true, app, "closed", session);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded, left, closed]", events.toString());
		// The receiver is unregistered once "closed" arrives.
		assertTrue(shadowOf(app.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(w -> w.getBroadcastReceiver() == VideoAds.getControlReceiver()));
		// A new load gets a new session, and registering again works.
		load();
		ads.registerReceiver();
		AdsUtils.sendBroadcastAction(true, app, "left", VideoAds.getSessionId(ads));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded, left]", events.toString());
	}

	@Test
	public void noAnswerOrNoNetworkFailsToLoad() throws Exception {
		serve(null);
		load();
		assertEquals("[failed NO_FILL]", events.toString());
		assertEquals(1, fetches());
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Disconnected networks make the load fail before any fetch, so the fetch count stays at
		// 1.
		for (NetworkInfo info : manager.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		load();
		assertEquals("[failed NETWORK_ERROR]", events.toString());
		assertEquals(1, fetches());
	}

	@Test
	public void partialJsonGivesDefaults() throws Exception {
		// Missing keys fall back to false, null or empty defaults.
		serve("{\"video\":{\"url\":\"" + HOST + "v.mp4\"},\"tracking_events\":{\"close\":\"" + HOST + "track/close\"},"
				+ "\"impressions\":[]}");
		load();
		assertEquals("[loaded]", events.toString());
		AdConfig info = ads.getAdsInfo();
		assertEquals(HOST + "v.mp4", info.getVideoUrl());
		assertFalse(info.isAutoPlay() || info.isSkipable());
		assertNull(info.getSkipButtonHtmlContent());
		assertNull(info.getOverlayHtmlContent());
		assertNull(info.getVideoEmbed());
		assertTrue(info.getTrackingTimes().isEmpty() && info.getImpressionUrls().isEmpty());
		assertEquals(HOST + "track/close", info.getTrackingEvent().getCloseEventUrl());

		// A response with no "impressions" key still gives an empty list.
		serve("{\"video\":{\"url\":\"" + HOST + "v.mp4\"},\"tracking_events\":{}}");
		load();
		assertEquals("[loaded]", events.toString());
		assertTrue(ads.getAdsInfo().getImpressionUrls().isEmpty());
	}
}
