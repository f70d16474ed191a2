/*
 * Handles the mute checkbox of a video ad. When a media player has been stored on the VideoAds
 * instance and the video is playing, it sets the volume to zero or full, sends the matching mute
 * or unmute tracking request and swaps the checkbox background image. When no player is stored
 * yet, it sets the checkbox back to its previous state.
 */
package vn.quarerio.ads;

import android.graphics.drawable.BitmapDrawable;
import android.widget.CompoundButton;

import vn.quarerio.ads.action.AdsResource;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.HttpUtil;

class VideoAdsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    // Log texts are stored XOR-encoded and decoded once when the class loads
    private static final String[] LOG_TEXTS = {
            decode(""), decode("")
    };

    final VideoAds video;

    VideoAdsCheckedListener(VideoAds video) {
        this.video = video;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The player is stored only by VideoAds.setMediaPlayer, so a toggle before the video is
        // prepared falls through to the revert below.
        if (VideoAds.getMediaPlayer(video) != null) {
            boolean isPlaying;
            try {
                // If isPlaying throws, the handler returns without changing the volume and without
                // reverting the checkbox.
                isPlaying = VideoAds.getVideoView(video).isPlaying();
            } catch (Exception e) {
                AdsUtils.loge(e.getMessage());
                return;
            }
            // When the video is paused, the checkbox keeps its new state but the volume, tracking
            // and icon are left unchanged.
            if (isPlaying) {
                try {
                    if (isChecked) {
                        VideoAds.getMediaPlayer(video).setVolume(0, 0);
                        AdsUtils.log(LOG_TEXTS[0]);
                        HttpUtil.getRequest(VideoAds.getSharedAdsInfo().getTrackingEvent().getMuteEventUrl());
                        // The icon is decoded from a base64 resource at 100 by 100 pixels.
                        VideoAds.getMuteCheckBox(video).setBackgroundDrawable(new BitmapDrawable(AdsUtils.decodeBase64Image(AdsResource.MUTE.getValue(), 100, 100)));
                    } else {
                        VideoAds.getMediaPlayer(video).setVolume(1, 1);
                        AdsUtils.log(LOG_TEXTS[1]);
                        HttpUtil.getRequest(VideoAds.getSharedAdsInfo().getTrackingEvent().getUnmuteEventUrl());
                        VideoAds.getMuteCheckBox(video).setBackgroundDrawable(new BitmapDrawable(AdsUtils.decodeBase64Image(AdsResource.UNMUTE.getValue(), 100, 100)));
                    }
                } catch (Exception e) {
                    AdsUtils.loge(e.getMessage());
                }
            }
            return;
        }
        // Passing the opposite value undoes the toggle, because no player exists yet to mute.
        VideoAds.getMuteCheckBox(video).setChecked(!isChecked);
    }

    /**
     * XORs each character with one of five fixed keys, picked by its index modulo 5, and interns
     * the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }
}
