package vn.quarerio.wrapper;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

class IconFadeInStarter implements Runnable {

	final DraggableIconView icon;

	IconFadeInStarter(DraggableIconView icon) {
		this.icon = icon;
	}

	public void run() {
		Animation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000L);
		DraggableIconView.getIconView(icon).startAnimation(animation);
	}
}
