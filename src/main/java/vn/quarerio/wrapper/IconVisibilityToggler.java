package vn.quarerio.wrapper;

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
				icon.setVisibility(8);
				return;
			}
			try {
				DraggableIconView.getWindowManager(icon).addView(icon, icon.layoutParams);
				icon.setVisibility(0);
			} catch (Exception exception1) {
			}
		} else {
			try {
				icon.setVisibility(0);
			} catch (Exception exception1) {
			}
		}
        icon.shake();
	}
}
