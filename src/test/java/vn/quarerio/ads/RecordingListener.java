package vn.quarerio.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records the events an ad reports to its listener, in order. */
public class RecordingListener implements AdsListener {
	/**
	 * Synchronized because ad callbacks may add events from other threads while the test reads the
	 * list.
	 */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public void onAdsLoaded(Ads a) { events.add("loaded"); }
	public void onAdsFailedToLoad(Ads a, ErrorCode code) { events.add("failed " + code); }
	public void onAdsOpened(Ads a) { events.add("opened"); }
	public void onAdsClosed(Ads a) { events.add("closed"); }
	public void onLeaveApplication(Ads a) { events.add("left"); }
}
