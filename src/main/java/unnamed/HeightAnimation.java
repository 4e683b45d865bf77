/*
 * Animates a SegmentDetailsView's layout height from the height it had when the animation was
 * built to a target height, writing the layout parameter and requesting a new layout on each
 * frame.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import me.welvora.ui.SegmentDetailsView;

public class HeightAnimation extends Animation {
    final SegmentDetailsView view;
    float startHeight, targetHeight;

    public HeightAnimation(SegmentDetailsView view, float height) {
        super();
        this.view = view;
        startHeight = view.getLayoutParams().height;
        targetHeight = height;
   }

   @Override
   protected void applyTransformation(float interpolatedTime, Transformation t) {
      float newHeight;
      // Linear blend by interpolated time: going from 100 to 300, a time of 0.25 gives 150; the
      // cast to int then truncates any fraction.
      newHeight = startHeight + (targetHeight - startHeight) * interpolatedTime;
      view.getLayoutParams().height = (int) (newHeight);
      view.requestLayout();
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
