/*
 * Scale gesture listener that accepts each scale event by returning true and changes nothing else.
 */
package app.ui;

import android.view.ScaleGestureDetector;

public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    return true;
  }

}
