package vn.quarerio.wrapper;

import android.view.animation.Animation;

class IconAlphaListener implements Animation.AnimationListener {
	final IconShakeStarter starter;
	IconAlphaListener(IconShakeStarter starter) {
	    this.starter = starter;
	  }
	public void onAnimationStart(Animation animation) {
		if (DraggableIconView.suspended == 0) {
			if (DraggableIconView.getIconDrawable(IconShakeStarter.getIcon(starter)) == null) {
				return;
			}
			DraggableIconView.getIconDrawable(IconShakeStarter.getIcon(starter)).setAlpha(200);
			return;
		} else {
			DraggableIconView.getIconDrawable(IconShakeStarter.getIcon(starter)).setAlpha(200);
			return;
		}
	}

	public void onAnimationEnd(Animation animation) {
		if (DraggableIconView.suspended == 0) {
			if (DraggableIconView.getIconDrawable(IconShakeStarter.getIcon(starter)) == null) {
				return;
			}
			DraggableIconView.getIconDrawable(IconShakeStarter.getIcon(starter)).setAlpha(130);
			return;
		} else {
			DraggableIconView.getIconDrawable(IconShakeStarter.getIcon(starter)).setAlpha(130);
			return;
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
