package vn.quarerio.wrapper;

import android.view.View;

class IconVisibilityToggler implements Runnable {

	final DraggableIconView icon;
	private final boolean visible;

	IconVisibilityToggler(DraggableIconView icon, boolean flag) {
		this.icon = icon;
		visible = flag;
	}

	public void run() {
		try {
			DraggableIconView.getWindowManager(icon).removeView(icon);
		} catch (Exception exception) {
		}
		if (DraggableIconView.suspended == 0) {
			if (!visible) {
				icon.setVisibility(View.GONE);
				return;
			}
			try {
				DraggableIconView.getWindowManager(icon).addView(icon, icon.layoutParams);
				icon.setVisibility(View.VISIBLE);
			} catch (Exception exception1) {
			}
		} else {
			try {
				icon.setVisibility(View.VISIBLE);
			} catch (Exception exception1) {
			}
		}
        icon.shake();
	}
}
