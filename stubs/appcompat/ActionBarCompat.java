// Stand-in for androidx.appcompat's ActionBar: hands each call on to the framework android.app.ActionBar.
package appcompat;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class ActionBarCompat {
    public final ActionBar bar;

    public ActionBarCompat(ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    // The obfuscated title setter the image viewer calls.
    public void v(CharSequence title) {
        bar.setTitle(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void enableHomeButton() {
        bar.setHomeButtonEnabled(true);
    }

    // AppCompat applies display option changes later; the framework bar applies them at once.
    public void updateDisplay() {
    }

    public void setBackgroundDrawable(Drawable drawable) {
        bar.setBackgroundDrawable(drawable);
    }
}
