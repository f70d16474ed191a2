package vn.quarerio.wrapper;

import android.util.FloatMath;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AlphaCycleAnimation extends Animation {

  private int cycles;
  private boolean reverse;

  public AlphaCycleAnimation(int cycles, boolean reverse) {
    this.cycles = cycles;
    this.reverse = reverse;
  }

  public boolean willChangeBounds() {
    return false;
  }

  public boolean willChangeTransformationMatrix() {
    return false;
  }

  protected void applyTransformation(float interpolatedTime, Transformation t) {
    float n = interpolatedTime * (float)cycles;
    float pi = (float) 3.14; 
    float offset = pi;
    if(DraggableIconView.suspended == 0){
    	n = n * pi;
    	offset = reverse ? (float) 1.57 : 0.0f;
    }
    t.setAlpha(Math.abs(FloatMath.cos(offset+n)));
  }
}
