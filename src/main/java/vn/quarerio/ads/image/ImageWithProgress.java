/*
 * Pairs an image view with the progress bar shown for it, as a mutable holder.
 */
package vn.quarerio.ads.image;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class ImageWithProgress {
    private ImageView image;
    private ProgressBar pb;

    public ImageView getImg() {
        return image;
    }

    public ProgressBar getPb() {
        return pb;
    }

    public void setImg(ImageView img) {
        this.image = img;
    }

    public void setPb(ProgressBar pb) {
        this.pb = pb;
    }

}
