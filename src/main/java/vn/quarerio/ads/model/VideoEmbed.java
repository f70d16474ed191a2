/*
 * Embedded video URL plus a flag saying whether it responds to clicks.
 */
package vn.quarerio.ads.model;

public class VideoEmbed {
	private String url;
	private boolean clickable;
	
	public String getUrl() {
		return url;
	}

	public boolean isClickable() {
		return clickable;
	}
	
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
}
