package vn.quarerio.ads.action;

public enum AdsResource {
	PLAY_ICON(AdsResource.BLANK), MUTE(AdsResource.BLANK), UNMUTE(AdsResource.BLANK), REPLAY(AdsResource.BLANK);

	// blank placeholder image: a 1x1 transparent PNG
	private static final String BLANK = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=";

	private final String value;

	AdsResource(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
