package vn.quarerio.ads;

import android.view.View;

import vn.quarerio.ads.util.AdsUtils;

class ShowViewRunnable implements Runnable {

    final AdsViewLoadCallback owner;

    ShowViewRunnable(AdsViewLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdsUtils.log(message);
        AdsViewLoadCallback.getAdsView(owner).setVisibility(View.VISIBLE);
    }

    private static final String message;
    
    static {
        char chars[] = "]EHlHM\u0004UjBHJ".toCharArray();
        char key[] = {63, 36, 38, 2, 45};
        // XOR each character with a five-char rolling key
        for (int ci = 0; ci < chars.length; ci++) {
            chars[ci] = (char) (chars[ci] ^ key[ci % 5]);
        }
        message = new String(chars).intern();
    }
    
}
