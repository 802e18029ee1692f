package app.ui;

import androidx.preference.Preference;

/**
 * Deferred performClick() on a preference. Both kinds do the same thing, so kind has no effect.
 */
public final class PreferenceRefreshTask implements Runnable {

 public final int kind;

 public final Preference preference;

 public PreferenceRefreshTask(Preference preference2, int i) {
   this.kind = i;
   this.preference = preference2;
 }

 @Override
 public final void run() {
   switch(this.kind){
     case 0:
       this.preference.performClick();
     break;
     default:
       this.preference.performClick();
   }
 }
}
