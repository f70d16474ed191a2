package vn.quarerio.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import vn.quarerio.ads.action.AdWebView;
import vn.quarerio.ads.action.AdsResource;
import vn.quarerio.ads.action.LoadingLayout;
import vn.quarerio.ads.action.VideoPlayerView;
import vn.quarerio.ads.image.ImageCache;
import vn.quarerio.ads.model.AdConfig;
import vn.quarerio.ads.model.TrackingTime;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.HttpUtil;
import vn.quarerio.ads.video.VideoAdsLoader;

public class VideoAds extends RelativeLayout implements Ads {
	private static final String[] STRINGS;
	private static AdConfig adsInfo;
	static AdsListener adsListener;
	private static BroadcastReceiver receiver;
	private final float padding = 20f;
    public static int loadStep = 0;
	
	private RelativeLayout videoContainer;
	private VideoPlayerView videoView;
	private RelativeLayout rootLayout;
	private TextView countdownText;
	private CheckBox muteCheckBox;
	private static Button playButton;
	private AdWebView overlayView;
	private AdWebView skipButtonView;
	private FrameLayout textContainer;
	private RelativeLayout overlayContainer;
	private ImageCache imageCache;
	private VideoAdsLoader adsLoader;
	private int savedPosition = 0;
	private boolean urlsRequested = false;
	private Context context;
	private boolean videoFinished = false;
	private boolean overlayShown = false;
	private MediaPlayer mediaPlayer;
	//loading thumbnail
	private RelativeLayout thumbnail;	
	private HashMap<Integer, String> trackingUrls;
	private static Timer timer;
	private PlaybackProgressTask timerTask;
	private boolean started = false;
	private boolean playStarted = false;
	
	private String sessionId = "";

	// String table, each entry XOR-decoded with a repeating five-value key
	static {
		String[] encoded = new String[] {
				"", "", "Vca%CWp}0x]u", "Bxj!H", "@h~!", "", "", "", "", "", "", "", "", "", "",
				"", "", "Edo6BFxa~\u0008\u001brb+TQ", "Aehi\u001f", "", "@tv0\u0008\\ec(", "", "B\u007f 5RUck6N[?o T\u001aPM\u0010n{_Q", "B\u007f 5RUck6N[?o T\u001aPM\u0010n{_Q", "", "", "", "", "d}o=", "ydz!" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decodeString(encoded[index]);
		}
		STRINGS = decoded;
	}

	private static String decodeString(String value) {
		char[] chars = value.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 39;
					break;
			}
			chars[position] = (char) (key ^ chars[position]);
		}
		return new String(chars).intern();
	}
	
	public VideoAds(Context context) {
		super(context);
		this.context = context;
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.rootLayout = new RelativeLayout(context);
		this.addView(rootLayout, params);
		sessionId = Long.toString(System.currentTimeMillis());
	}

	// Accessors used by the video's helper classes
	static VideoPlayerView getVideoView(VideoAds ads) {
		return ads.videoView;
	}

	static AdConfig getSharedAdsInfo() {
		return adsInfo;
	}

	static void setAdsInfo(AdConfig info) {
		adsInfo = info;
	}

	static RelativeLayout getRootLayout(VideoAds ads) {
		return ads.rootLayout;
	}

	static RelativeLayout getThumbnail(VideoAds ads) {
		return ads.thumbnail;
	}

	static RelativeLayout getOverlayContainer(VideoAds ads) {
		return ads.overlayContainer;
	}

	static AdWebView getOverlayView(VideoAds ads) {
		return ads.overlayView;
	}

	static CheckBox getMuteCheckBox(VideoAds ads) {
		return ads.muteCheckBox;
	}

	static TextView getCountdownText(VideoAds ads) {
		return ads.countdownText;
	}

	static Button getPlayButton() {
		return playButton;
	}

	static BroadcastReceiver getControlReceiver() {
		return receiver;
	}

	static MediaPlayer getMediaPlayer(VideoAds ads) {
		return ads.mediaPlayer;
	}

	static void setMediaPlayer(VideoAds ads, MediaPlayer player) {
		ads.mediaPlayer = player;
	}

	static Context getAdsContext(VideoAds ads) {
		return ads.context;
	}

	static String getSessionId(VideoAds ads) {
		return ads.sessionId;
	}

	static int getSavedPosition(VideoAds ads) {
		return ads.savedPosition;
	}

	static boolean isFinished(VideoAds ads) {
		return ads.videoFinished;
	}

	static void setFinished(VideoAds ads, boolean finished) {
		ads.videoFinished = finished;
	}

	static boolean isStarted(VideoAds ads) {
		return ads.started;
	}

	static void setStarted(VideoAds ads, boolean started) {
		ads.started = started;
	}

	static boolean isPlayStarted(VideoAds ads) {
		return ads.playStarted;
	}

	static boolean isUrlsRequested(VideoAds ads) {
		return ads.urlsRequested;
	}

	static boolean isOverlayShown(VideoAds ads) {
		return ads.overlayShown;
	}

	static void requestTrackingUrls(VideoAds ads, ArrayList<String> urls) {
		ads.requestUrls(urls);
	}

	static void triggerOverlay(VideoAds ads) {
		ads.showOverlay();
	}

	static void triggerSkipButton(VideoAds ads) {
		ads.scheduleSkipButton();
	}

	static void triggerReplay(VideoAds ads) {
		ads.showReplay();
	}
	
	private HashMap<Integer, String> buildTrackingUrls(final ArrayList<TrackingTime> trackingTimes) {
		HashMap<Integer, String> urls = new HashMap<Integer, String>();
		if (trackingTimes != null) {
			for (TrackingTime trackingTime : trackingTimes) {
				AdsUtils.log(STRINGS[6]+trackingTime.getTime());
				urls.put(trackingTime.getTime(), trackingTime.getUrl());
			}
		}
		return urls;
	}
	
	private void scheduleSkipButton() {
		try {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					skipButtonView.setVisibility(VISIBLE);
				}
			}, adsInfo.getTimeDisplaySkipButton() * 1000);
		} catch (Exception e) {
            AdsUtils.log(e.getMessage());
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initViews() {
        int step = loadStep;
		AdsUtils.log(STRINGS[19]);
		try {
			videoContainer = new RelativeLayout(context);
			videoView = new VideoPlayerView(context);
			videoView.setOnTouchListener(new VideoTouchListener(this));
			videoView.setOnCompletionListener(new VideoCompletionListener(this));
			videoView.setOnPreparedListener(new VideoAdsPreparedListener(this));
			videoView.setOnErrorListener(new VideoAdsErrorListener(this));
			textContainer = new FrameLayout(context);
			countdownText = new TextView(context);
			countdownText.setId(12345);
			muteCheckBox = new CheckBox(context);
			muteCheckBox.setId(42312);
			muteCheckBox.setBackgroundDrawable(new BitmapDrawable(AdsUtils.decodeBase64Image(AdsResource.UNMUTE.getValue(), 100, 100)));
			muteCheckBox.setText(STRINGS[29]);
			muteCheckBox.setButtonDrawable(new StateListDrawable());
			muteCheckBox.setPadding(0, 4, 3, 2);
			muteCheckBox.setOnCheckedChangeListener(new VideoAdsCheckedListener(this));
			playButton = new Button(context);
			playButton.setId(4212);
			playButton.setBackgroundDrawable(new BitmapDrawable(AdsUtils.decodeBase64Image(AdsResource.PLAY_ICON.getValue(), 200, 200)));
			playButton.setText(STRINGS[28]);
			if (step==0) {
				if (adsInfo.isAutoPlay()) {
					playButton.setVisibility(GONE);
				}
				playButton.setOnClickListener(new PlayButtonListener(this));
				skipButtonView = new AdWebView(context);
				skipButtonView.setId(1234);
				if (step==0) {
					if (adsInfo.getSkipButtonHtmlContent().contains(STRINGS[17])) {
						skipButtonView.loadDataWithBaseURL(null, adsInfo.getSkipButtonHtmlContent(), STRINGS[20], STRINGS[18], null);
					}
				}
				skipButtonView.setClickHandler(new SkipAdHandler(this));
				skipButtonView.setVisibility(GONE);
				countdownText.setTextSize(20);
			}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			videoContainer.addView(videoView, params);
			LayoutParams muteBoxParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			muteBoxParams.addRule(ALIGN_PARENT_TOP);
			muteBoxParams.addRule(ALIGN_PARENT_RIGHT);
			videoContainer.addView(muteCheckBox, muteBoxParams);
			overlayView = new AdWebView(context);
			final RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			overlayLayoutParams.addRule(CENTER_VERTICAL);
			overlayLayoutParams.addRule(CENTER_HORIZONTAL);
			overlayView.setClickHandler(new OverlayClickHandler(this));
			this.overlayContainer = new RelativeLayout(context);
			this.overlayContainer.addView(overlayView, overlayLayoutParams);
			LayoutParams skipButtonViewParams = new LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			skipButtonViewParams.addRule(ALIGN_PARENT_BOTTOM);
			skipButtonViewParams.addRule(ALIGN_PARENT_RIGHT);
			LayoutParams playButtonParams = new LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			LayoutParams counterTextViewParams = playButtonParams;
			if (step==0) {
				playButtonParams.addRule(CENTER_IN_PARENT);
				videoView.setVideoURI(Uri.parse(adsInfo.getVideoUrl()));
				if (adsInfo.isAutoPlay()) {
					videoView.start();
                    playStarted = true;
				}
				counterTextViewParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			counterTextViewParams.addRule(ALIGN_PARENT_BOTTOM);
			counterTextViewParams.addRule(ALIGN_PARENT_LEFT);
			textContainer.addView(countdownText, counterTextViewParams);
			rootLayout.addView(videoContainer, params);
			rootLayout.addView(playButton, playButtonParams);
			rootLayout.addView(textContainer, counterTextViewParams);
			rootLayout.addView(skipButtonView, skipButtonViewParams);
			rootLayout.addView(thumbnail);
		} catch (Exception e) {
            AdsUtils.loge(e.getMessage());
		}
	}

	private void requestUrls(ArrayList<String> urls) {
        AdsUtils.log(STRINGS[16]);
		if (urls != null) {
            for (String url : urls) {
                if (!url.isEmpty()) {
                    HttpUtil.getRequest(url);
                }
            }
			this.urlsRequested = true;
		}
	}

    private void showOverlay() {
        try {
            if (!adsInfo.getOverlayHtmlContent().isEmpty()) {
                ((AdsActivity) context).runOnUiThread(new OverlayLoadTask(this));
                overlayShown = true;
            }
        } catch (Exception e) {
            AdsUtils.loge(e.getMessage());
        }
    }
	
	private void showReplay() {
		AdsUtils.log(STRINGS[13]);
		this.videoFinished = true;
		mediaPlayer = null;
		countdownText.setText("");
		playButton.setVisibility(VISIBLE);
		playButton.setBackgroundDrawable(new BitmapDrawable(AdsUtils.decodeBase64Image(AdsResource.REPLAY.getValue(), 200, 200)));
		AdsUtils.log(STRINGS[12]);
		HttpUtil.getRequest(adsInfo.getTrackingEvent().getFinishEventUrl());
		stopTimer();
	}
	
	protected void resetPlayback() {
		urlsRequested = false;
		videoFinished = false;
		overlayShown = false;
		playStarted = true;
		savedPosition = 0;
		started = false;
		startGetTimeTimer();
		trackingUrls = buildTrackingUrls(adsInfo.getTrackingTimes());
		sendTrackingEventByTime(0);
	}
	
	public void finishActivity() {
		try {
			HttpUtil.getRequest(adsInfo.getTrackingEvent().getCloseEventUrl());
		} catch (Exception e) {
            AdsUtils.loge(e.getMessage());
		}
	}
	
	public Ads getAds() {
		return this;
	}

	public AdConfig getAdsInfo() {
		return adsInfo;
	}

	@Override
	public boolean isReady() {
		return adsInfo != null;
	}
	
	public boolean isVideoFinished() { return videoFinished; }

	@Override
	public void loadAds(final AdsRequest request) {
		if (HttpUtil.isNetworkAvailable(getContext())) {
			adsLoader = new VideoAdsLoader(context);
			if (timer == null) timer = new Timer();
			AdsUtils.getAdvertisingID(context);
			adsLoader.getPreMidPostVideoAds(new VideoAdsLoadCallback(this));
		} else {
			AdsUtils.log(STRINGS[25]);
			adsListener.onAdsFailedToLoad(this, ErrorCode.NETWORK_ERROR);
		}
	}
	
	public void onBackPress() {
		AdsUtils.log(STRINGS[10]);
        AdsUtils.log(STRINGS[9]+ videoFinished);
        AdsUtils.log(STRINGS[11]+ adsInfo.isSkipable());
	}

	public void onCreate() {
		if (adsInfo != null) {
			imageCache = new ImageCache(context);
			if (timer == null) timer = new Timer();
			thumbnail = new LoadingLayout(context);
			if (imageCache.getBitmap(adsInfo.getVideoThumb()) != null) {
				thumbnail.setBackgroundDrawable(
						new BitmapDrawable(
								getResources(),
								imageCache.getBitmap(adsInfo.getVideoThumb())));
			} else {
				thumbnail.setBackgroundColor(Color.BLACK);
			}
			thumbnail.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			thumbnail.setGravity(Gravity.CENTER);
			trackingUrls = buildTrackingUrls(adsInfo.getTrackingTimes());
			initViews();
		}
	}

	
	public void onPause() {
		try {
			if (videoView == null) {
				return;
			}
			boolean wasPlaying = videoView.isPlaying();
			playButton.setVisibility(Button.VISIBLE);
			videoView.setBackgroundColor(Color.BLACK);
			savedPosition = videoView.getCurrentPosition();
			AdsUtils.loge(STRINGS[27] + savedPosition);
			videoView.pause();
			ViewParent viewParent = overlayContainer.getParent();
			if (viewParent != null) {
				rootLayout.removeView(overlayContainer);
			}
            if (videoFinished) return;
			if (wasPlaying) {
				AdsUtils.log(STRINGS[26]);
				HttpUtil.getRequest(adsInfo.getTrackingEvent()
						.getPauseEventUrl());
			}
		} catch (Exception e) {
            AdsUtils.loge(e.getMessage());
		}
	}

	public void onResume() {
		try {
			if (videoView == null) {
				return;
			}
            if (videoFinished) return;
            AdsUtils.loge(STRINGS[21] + savedPosition);
            videoView.seekTo(savedPosition);
            videoView.resume();
		} catch (Exception e) {
            AdsUtils.loge(e.getMessage());
		}
	}

	public void onStop() {
		AdsUtils.log(STRINGS[7]);
		if (videoFinished) {
			stopTimer();
		}
	}
	public void registerReceiver() {
		AdsUtils.log(STRINGS[24]);
		try {
            if (receiver == null) {
                receiver = new VideoAdsReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(STRINGS[23] + sessionId);
                filter.addAction(STRINGS[22] + sessionId);
                context.registerReceiver(receiver, filter);
            }
		} catch (Exception e) {
            AdsUtils.loge(e.getMessage());
            AdsUtils.loge(e.getMessage());
		}
	}

	public void sendTrackingEventByTime(int currentTimePosition) {
		if (trackingUrls.containsKey(currentTimePosition)) {
			final String url = trackingUrls.get(currentTimePosition);
			if (url != null && !url.isEmpty()) {
                AdsUtils.log(STRINGS[15] + currentTimePosition + STRINGS[14]);
                HttpUtil.getRequest(url);
				trackingUrls.remove(currentTimePosition);
			}
		}
	}

	@Override
	public void setAdsListener(AdsListener adsListener) {
		VideoAds.adsListener = adsListener;
	}
	
	public void setVideoFinished(boolean videoFinished) {
		this.videoFinished = videoFinished;
	}

	public void show() {
		if (isReady()) {
			AdsUtils.log(STRINGS[0]);
			final Intent intent = new Intent(context, AdsActivity.class);
			intent.putExtra(STRINGS[4], STRINGS[3]);
			intent.putExtra(STRINGS[2], sessionId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			AdsUtils.log(STRINGS[1]);
		}
	}

	public void startGetTimeTimer() {
		timerTask = new PlaybackProgressTask(this, null);
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	public void stopLoading() {
	}

	public void stopTimer() {
		AdsUtils.log(STRINGS[8]);
		try {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		} catch (Exception e) {
            AdsUtils.log(e.getMessage());
		}
	}
	
	public void unregisterReceiver() {
		AdsUtils.log(STRINGS[5]);
		try {
			context.unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
	}
}
