/*
 * Holds one tracking URL for each of eight playback events: finish, mute, unmute, skip, close,
 * full screen, pause and resume. Fields are independent and start as null, so a caller must check
 * for null before using any event URL that the parsed ad did not set.
 */
package vn.quarerio.ads.model;

public class TrackingEvents {
	private String finishEventUrl;
	private String muteEventUrl;
	private String unmuteEventUrl;
	private String skipEventUrl;
	private String closeEventUrl;
	private String fullScreenEventUrl;
	private String pauseEventUrl;
	private String resumeEventUrl;

	public String getCloseEventUrl() {
		return closeEventUrl;
	}

	public String getFinishEventUrl() {
		return finishEventUrl;
	}

	public String getFullScreenEventUrl() {
		return fullScreenEventUrl;
	}

	public String getMuteEventUrl() {
		return muteEventUrl;
	}

	public String getPauseEventUrl() {
		return pauseEventUrl;
	}

	public String getResumeEventUrl() {
		return resumeEventUrl;
	}

	public String getSkipEventUrl() {
		return skipEventUrl;
	}

	public String getUnmuteEventUrl() {
		return unmuteEventUrl;
	}

	public void setCloseEventUrl(String closeEventUrl) {
		this.closeEventUrl = closeEventUrl;
	}

	public void setFinishEventUrl(String finishEventUrl) {
		this.finishEventUrl = finishEventUrl;
	}

	public void setFullScreenEventUrl(String fullScreenEventUrl) {
		this.fullScreenEventUrl = fullScreenEventUrl;
	}

	public void setMuteEventUrl(String muteEventUrl) {
		this.muteEventUrl = muteEventUrl;
	}

	public void setPauseEventUrl(String pauseEventUrl) {
		this.pauseEventUrl = pauseEventUrl;
	}

	public void setResumeEventUrl(String resumeEventUrl) {
		this.resumeEventUrl = resumeEventUrl;
	}

	public void setSkipEventUrl(String skipEventUrl) {
		this.skipEventUrl = skipEventUrl;
	}

	public void setUnmuteEventUrl(String unmuteEventUrl) {
		this.unmuteEventUrl = unmuteEventUrl;
	}

}
