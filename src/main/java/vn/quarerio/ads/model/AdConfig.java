/*
 * Plain holder for one parsed ad: ad and video URLs, impression URLs, overlay and skip-button HTML
 * with their display times, timed tracking entries, per-event tracking URLs and playback flags.
 * Setters store the given references as they are, so lists passed in are shared with the caller,
 * and unset fields keep Java defaults (null, 0 or false).
 */
package vn.quarerio.ads.model;

import java.util.ArrayList;

public class AdConfig {
	/**
	 * Shared static counter: ListenerParcelable's public constructor raises it when
	 * AdsUtils.counter is nonzero, and ListenerHolder's constructor reads it to decide whether to
	 * raise AdsUtils.counter.
	 */
	public static int count = 0;
	private String adsUrl;
	/**
	 * Kept as the caller's list; changes made through either reference are seen by both.
	 */
	private ArrayList<String> impressionUrls;
	private String videoUrl;
	private int videoDuration;
	private String videoThumb;
	private String overlayHtmlContent;
	/**
	 * Display time for the overlay HTML; its unit is not fixed here.
	 */
	private int timeDisplayOverlayAds;
	private String skipButtonHtmlContent;
	private int timeDisplaySkipButton;
	/**
	 * Entries pairing a time with a URL; order is whatever the setter received.
	 */
	private ArrayList<TrackingTime> trackingTimes;
	private boolean autoPlay;
	private boolean skipable;
	private VideoEmbed videoEmbed;
	private TrackingEvents trackingEvent;
	
	public String getAdsUrl() {
		return adsUrl;
	}
	public ArrayList<String> getImpressionUrls() {
		return impressionUrls;
	}
	public String getOverlayHtmlContent() {
		return overlayHtmlContent;
	}
	public String getSkipButtonHtmlContent() {
		return skipButtonHtmlContent;
	}
	public int getTimeDisplayOverlayAds() {
		return timeDisplayOverlayAds;
	}
	public int getTimeDisplaySkipButton() {
		return timeDisplaySkipButton;
	}
	public TrackingEvents getTrackingEvent() {
		return trackingEvent;
	}
	public ArrayList<TrackingTime> getTrackingTimes() {
		return trackingTimes;
	}
	public int getVideoDuration() {
		return videoDuration;
	}
	public VideoEmbed getVideoEmbed() {
		return videoEmbed;
	}
	public String getVideoThumb() {
		return videoThumb;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public boolean isAutoPlay() {
		return autoPlay;
	}
	public boolean isSkipable() {
		return skipable;
	}
	public void setAdsUrl(String adsUrl) {
		this.adsUrl = adsUrl;
	}
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
	public void setImpressionUrls(ArrayList<String> impressionUrls) {
		this.impressionUrls = impressionUrls;
	}
	public void setOverlayHtmlContent(String overlayHtmlContent) {
		this.overlayHtmlContent = overlayHtmlContent;
	}
	public void setSkipButtonHtmlContent(String skipButtonHtmlContent) {
		this.skipButtonHtmlContent = skipButtonHtmlContent;
	}
	public void setSkipable(boolean skipable) {
		this.skipable = skipable;
	}
	public void setTimeDisplayOverlayAds(int timeDisplayOverlayAds) {
		this.timeDisplayOverlayAds = timeDisplayOverlayAds;
	}
	public void setTimeDisplaySkipButton(int timeDisplaySkipButton) {
		this.timeDisplaySkipButton = timeDisplaySkipButton;
	}
	public void setTrackingEvent(TrackingEvents trackingEvent) {
		this.trackingEvent = trackingEvent;
	}
	public void setTrackingTimes(ArrayList<TrackingTime> trackingTimes) {
		this.trackingTimes = trackingTimes;
	}
	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}
	public void setVideoEmbed(VideoEmbed videoEmbed) {
		this.videoEmbed = videoEmbed;
	}
	public void setVideoThumb(String videoThumb) {
		this.videoThumb = videoThumb;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
