package vn.quarerio.wrapper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import vn.quarerio.ads.util.AdsUtils;

public class ShakeAnimation extends Animation {

    View target;

    public ShakeAnimation(View target) {
    	this.target = target;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        t.getMatrix().reset();
        float dx = (float) Math.random() * 10.0F - 5.0F;
        float dy = (float) Math.random() * 10.0F - 5.0F;
        t.getMatrix().postTranslate(dx, dy);
        if(AdsUtils.checkFlag != 0){
        	DraggableIconView.suspended++;
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
