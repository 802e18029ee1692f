/*
 * Touch listener that consumes nothing: returning false passes every touch event on to the view's
 * normal handling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements android.view.View.OnTouchListener {

  public NoOpTouchListener() {

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return false;
  }
}
