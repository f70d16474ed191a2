/*
 * Receives broadcasts for a VideoAds session and forwards close, open and leave-application events
 * to the static VideoAds.adsListener. The expected action is a decoded prefix plus the session id,
 * and a decoded extra carries a command that is compared against decoded constants. When
 * VideoAds.loadStep is nonzero, the command is the expected action string itself, and only the
 * leave callback can fire, when that string equals the first constant.
 */
package vn.quarerio.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vn.quarerio.ads.util.AdsUtils;

class VideoAdsReceiver extends BroadcastReceiver {

    /**
     * Passed to every listener callback and used to unregister after a close.
     */
    final VideoAds videoAds;

    VideoAdsReceiver(VideoAds videoAds) {
        this.videoAds = videoAds;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int step = VideoAds.loadStep;
        // Rebuilt on each broadcast, so the current session id is always used in the comparison.
        String action = new StringBuilder(STRINGS[4]).append(VideoAds.getSessionId(videoAds)).toString();
        AdsUtils.log((new StringBuilder(STRINGS[6])).append(action).toString());
        AdsUtils.log((new StringBuilder(STRINGS[1]))
            .append(intent.getAction()).toString());

        String command = action;
        if (step == 0) {
            if (!action.equals(intent.getAction())) {
                return;
            }
            // Only broadcasts whose action matches this session reach this point; the command
            // comes from the extras.
            command = intent.getExtras().getString(STRINGS[5]);
        }
        boolean closed = STRINGS[0].equals(command);
        boolean leave = closed;
        if (step == 0) {
            // A close notifies the listener and then unregisters this receiver, but only when a
            // listener is set.
            if (closed && VideoAds.adsListener != null) {
                VideoAds.adsListener.onAdsClosed(videoAds);
                videoAds.unregisterReceiver();
            }
            boolean open = STRINGS[2].equals(command);
            if (open && VideoAds.adsListener != null) {
                VideoAds.adsListener.onAdsOpened(videoAds);
            }
            // On this path leave is recomputed from its own constant, so a close command does not
            // also trigger the leave callback.
            leave = STRINGS[3].equals(command);
        }
        if (leave) {
            // On the zero-step path, a missing listener skips the leave callback.
            if (step == 0) {
                if (VideoAds.adsListener == null)
                    return;
            }
            VideoAds.adsListener.onLeaveApplication(videoAds);
        }
    }

    /**
     * Same XOR scheme, with masks chosen by index mod 5; the last two masks are equal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Seven entries decoded at class load. Indexes 0, 2 and 3 are command values, 4 is the action
     * prefix, 5 is the extra key, and 1 and 6 are log prefixes.
     */
    private static final String[] STRINGS = new String[] {
    		decode("mH\u0017UCj"),
    		decode(""),
    		decode("aT\u001dHCj"),
    		decode("bA\u001eR"),
    		decode("xJVWSoV\u001dTOa\n\u0019BU e;roAj'"),
    		decode("kR\u001dHR"),
    		decode("")
        };
}
