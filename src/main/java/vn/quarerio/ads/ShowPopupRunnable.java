/*
 * Fills a layout with the shared ad view and shows the shared QuareRio popup window at the
 * bottom-left of that layout.
 */
package vn.quarerio.ads;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

class ShowPopupRunnable implements Runnable {
	private final LinearLayout layout;
	final PopupShowCallback callback;
	
	ShowPopupRunnable(PopupShowCallback callback, LinearLayout layout) {
	    this.callback = callback;
	    this.layout = layout;
	}

	@Override
	public void run() {
		PopupWindow popupWindow = QuareRio.popupWindow;
		// When the step is zero, a missing popup stops the run, the layout is refilled and the
		// popup is read again. With any other step, neither the null check nor the refill happens.
		if (VideoAds.loadStep == 0) {
			if (popupWindow == null)
				return;
			layout.removeAllViews();
			// Unlike AdPositionRunnable, the sizes are used as given, with no density scaling.
			layout.addView(QuareRio.adView, new ViewGroup.LayoutParams(
					QuareRio.adView.getxSize(), QuareRio.adView.getySize()));
			popupWindow = QuareRio.popupWindow;
		}
		popupWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}
}
