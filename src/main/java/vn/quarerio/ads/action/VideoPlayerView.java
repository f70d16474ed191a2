/*
 * A plain video view with no added behavior, created from a context.
 */
package vn.quarerio.ads.action;

import android.content.Context;
import android.widget.VideoView;

public class VideoPlayerView extends VideoView {

	public VideoPlayerView(Context context) {
		super(context);
	}
}
