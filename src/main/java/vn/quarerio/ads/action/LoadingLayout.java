/*
 * Builds a layout that holds one large progress spinner centred in its parent; building it also
 * inverts the shared AdWebView.debugMode flag when AdsUtils.debugCount is nonzero.
 */
package vn.quarerio.ads.action;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import vn.quarerio.ads.util.AdsUtils;

public class LoadingLayout extends RelativeLayout {

	ProgressBar progressBar = null;

	public LoadingLayout(Context context) {
		super(context);
		// Reads the flag on entry, so the inversion below flips that value.
		boolean debug = AdWebView.debugMode;
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		progressBar.setId(42132131);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(CENTER_IN_PARENT);
		layoutParams.addRule(CENTER_HORIZONTAL);
		layoutParams.addRule(CENTER_VERTICAL);
		addView(progressBar, layoutParams);

		// debugCount rises with each AdWebView built while debugMode is true, so a true flag
		// becomes false here.
		if (AdsUtils.debugCount != 0) {
			AdWebView.debugMode = !debug;
		}
	}

}
