/*
 * Pairs a tracking URL with the time at which it applies; both are stored exactly as set.
 */
package vn.quarerio.ads.model;

public class TrackingTime {
	private int time;
	private String url;
	public int getTime() {
		return time;
	}
	public String getUrl() {
		return url;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
