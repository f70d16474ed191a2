/*
 * Runs once the media player has prepared the video ad. It clears the video view background,
 * stores the player on VideoAds so the mute checkbox can change the volume, removes the thumbnail
 * and sends the impression tracking URLs if they have not yet been requested. With autoplay on, it
 * also sends the tracking events for time zero and triggers the skip button. It then starts the
 * playback timer. An exception at any step is logged and skips the steps after it.
 */
package vn.quarerio.ads;

import android.graphics.Color;
import android.media.MediaPlayer;

import vn.quarerio.ads.util.AdsUtils;

class VideoAdsPreparedListener implements MediaPlayer.OnPreparedListener {

    // Log text is stored XOR-encoded and decoded once when the class loads
    private static final String LOG_TEXT = decode("");

    final VideoAds video;

    VideoAdsPreparedListener(VideoAds video) {
        this.video = video;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AdsUtils.log(LOG_TEXT);
        try {
            VideoAds.getVideoView(video).setBackgroundColor(Color.TRANSPARENT);

            // Until this call, VideoAdsCheckedListener reverts every mute toggle.
            VideoAds.setMediaPlayer(video, mp);

            VideoAds.getRootLayout(video).removeView(VideoAds.getThumbnail(video));

            // The check stops impression URLs from being sent again if the player is prepared more
            // than once.
            if (!VideoAds.isUrlsRequested(video)) {
                VideoAds.requestTrackingUrls(video, VideoAds.getSharedAdsInfo().getImpressionUrls());
            }

            if (VideoAds.getSharedAdsInfo().isAutoPlay()) {
                video.sendTrackingEventByTime(0);
                VideoAds.triggerSkipButton(video);
            }

            // The timer starts whether or not autoplay is on.
            video.startGetTimeTimer();


        } catch (Exception e) {
            AdsUtils.loge(e.getMessage());
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

}
