/*
 * Fling detector for the main screen gallery. A mostly horizontal fling shows the next or previous
 * gallery item, refreshes the status titles and re-attaches the adapter to the recycler view.
 * Flings are ignored while the fullscreen fragment is visible or when the QR icons setting is off,
 * and every path returns false.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import logging.Logger2;
import common.AppResources;
import privero.app.MainActivity;
import privero.app.R;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
   
   public final MainActivity activity;

   public SwipeGestureListener(MainActivity paramMainActivity) {
      this.activity = paramMainActivity;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      Fragment fullscreenFragment = this.activity.fullscreenFragment;
	  if(fullscreenFragment != null && fullscreenFragment.isVisible()) {return false;}
	  
      try {
         // Vertical travel over 250 px means the gesture is not treated as a sideways swipe.
         if(Math.abs((e1.getY() - e2.getY())) > 250.0F) {
            return false;
         }
         // right to left swipe
         if(e1.getX() - e2.getX() > 180.0F && Math.abs(velocityX) > 200.0F) {
            if(!AppResources.getBoolean(R.string.is_showQRIcons)) return false;
            Logger2.info("MyGesture", "onFling Left e1: " + e1.toString() + " e2: " + e2.toString() + " x: " + Float.valueOf(velocityX) + " y" + Float.valueOf(velocityY));
            this.activity.galleryAdapter.showNext();
            this.activity.updateStatusTitles();
            this.activity.recyclerView.swapAdapter(this.activity.galleryAdapter, false);
         } else if(e2.getX() - e1.getX() > 180.0F && Math.abs(velocityX) > 200.0F) {
            if(!AppResources.getBoolean(R.string.is_showQRIcons)) return false;
            Logger2.info("MyGesture", "onFling Right e1: " + e1.toString() + " e2: " + e2.toString() + " x: " + Float.valueOf(velocityX) + " y" + Float.valueOf(velocityY));
            this.activity.galleryAdapter.showPrevious();
            this.activity.updateStatusTitles();
            this.activity.recyclerView.swapAdapter(this.activity.galleryAdapter, false);
         }
      } catch(Exception ignored) {}
      return false;
   }
	
}
