/*
 * Click handler that toggles an AdInfoBar's status text. When the bar is not HIDDEN, it marks it
 * UNSUCCESS and starts a 700 ms animation that does not move the view; the end listener then hides
 * the text. When the bar is HIDDEN, it sets VISIBLE, shows the text and slides the root in. Both
 * paths attach an AnimationEndListener, which reads the bar back through getOwner.
 */
package vn.quarerio.ads.action;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import vn.quarerio.ads.util.AdState;

class ToggleClickListener implements View.OnClickListener {
    final AdInfoBar owner;

    ToggleClickListener(AdInfoBar infoBar) {
        this.owner = infoBar;
    }

    @Override
    public void onClick(View view) {
        boolean debug = AdWebView.debugMode;
        Animation animation;

        if (!debug && AdInfoBar.getState(this.owner) != AdState.HIDDEN) {
            // the end listener hides the text once the state is UNSUCCESS
            animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
            animation.setDuration(700L);
            animation.setFillAfter(true);
            AdInfoBar.setState(this.owner, AdState.UNSUCCESS);
        } else {
            if (!debug) {
                AdInfoBar.setState(this.owner, AdState.VISIBLE);
            }
            AdInfoBar.getStatusText(this.owner).setVisibility(View.VISIBLE);
            // Moves from x = -100 to 0 pixels over 700 ms, and setFillAfter keeps the view at its
            // final position.
            animation = new TranslateAnimation(-100.0F, 0.0F, 0.0F, 0.0F);
            animation.setDuration(700L);
            animation.setFillAfter(true);
        }

        // Both branches assign an animation, so the listener is attached and the animation started
        // on every click.
        if (debug || animation != null) {
            animation.setAnimationListener(new AnimationEndListener(this));
            AdInfoBar.getRoot(this.owner).startAnimation(animation);
        }
    }

    /**
     * Static accessor that AnimationEndListener uses to reach the bar this listener toggles.
     */
    static AdInfoBar getOwner(ToggleClickListener listener) {
        return listener.owner;
    }
}
