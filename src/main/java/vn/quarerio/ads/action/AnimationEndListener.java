/*
 * Listens for the end of an info bar animation, logs a fixed message and hides the bar's status
 * text, then moves the bar to HIDDEN. It reaches the bar only through
 * ToggleClickListener.getOwner, so it works with the click listener that created it. Outside debug
 * mode it acts only when that listener has set UNSUCCESS before starting the collapse animation.
 */
package vn.quarerio.ads.action;

import android.view.View;
import android.view.animation.Animation;

import vn.quarerio.ads.util.AdState;
import vn.quarerio.ads.util.AdsUtils;

class AnimationEndListener implements Animation.AnimationListener {
    private static final String decoded;
    final ToggleClickListener parent;

    static {
        // XOR-decodes the obfuscated string constant
        char[] chars = ")zhi2\"u|&z)pjc|".toCharArray();
        int index = 0;
        while (index < chars.length) {
            byte key;
            // The XOR key repeats every five characters, so index 5 is XORed with the same key as
            // index 0.
            switch (index % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 18;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        decoded = (new String(chars)).intern();
    }

    AnimationEndListener(ToggleClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        boolean debug = AdWebView.debugMode;

        AdsUtils.log(decoded);
        // Outside debug mode, the end of the expand animation finds the state VISIBLE and returns
        // here; only the collapse path reaches the hiding steps.
        if (!debug && AdInfoBar.getState(ToggleClickListener.getOwner(this.parent)) != AdState.UNSUCCESS) {
            return;
        }

        if (!debug) {
            // Outside debug mode this guards the dereference below; in debug mode no null check is
            // made.
            if (AdInfoBar.getStatusText(ToggleClickListener.getOwner(this.parent)) == null) {
                return;
            }
        }

        AdInfoBar.getStatusText(ToggleClickListener.getOwner(this.parent)).setVisibility(View.GONE);
        AdInfoBar.setState(ToggleClickListener.getOwner(this.parent), AdState.HIDDEN);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
