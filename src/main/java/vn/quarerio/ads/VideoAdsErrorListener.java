package vn.quarerio.ads;

import android.media.MediaPlayer;

import vn.quarerio.ads.util.AdsUtils;

class VideoAdsErrorListener implements MediaPlayer.OnErrorListener {

    // Log text is stored XOR-encoded and decoded once when the class loads
    private static final String LOG_TEXT = decode("");

    final VideoAds video;

    VideoAdsErrorListener(VideoAds video) {
        this.video = video;
    }

    /*
     * Return Values: Returns true if the method handled the error, false if it
     * didn't. Returning false, or not having an OnErrorListener at all, will
     * cause the OnCompletionListener to be called.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            AdsUtils.loge(LOG_TEXT);
            VideoAds.getRootLayout(video).removeView(VideoAds.getThumbnail(video));
            VideoAds.setFinished(video, true);
            if (VideoAds.adsListener != null)
                VideoAds.adsListener.onAdsFailedToLoad(video, ErrorCode.INTERNAL_ERROR);
            video.finishActivity();
        } catch (Exception e) {
            AdsUtils.loge(e.getMessage());
        }
        return true;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

}
