// Stand-in for androidx.preference's Preference: wraps the framework android.preference.Preference that shows and saves it.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.Serializable;

import app.ui2.PreferenceCallback;
import app.ui2.SerializablePredicate;
import preferences.PreferenceManagerHolder;

public class Preference {
    /** context */
    public final Context a;
    /** the manager of the screen this preference belongs to */
    public PreferenceManagerHolder b;
    /** change listener: a false answer rejects the new value */
    public SerializablePredicate e;
    /** click listener */
    public PreferenceCallback f;
    /** whether the summary may be copied from a context menu */
    public boolean G;
    /** visible */
    public boolean A_3 = true;
    /** layout resource */
    public int I_3;
    /** the framework preference on screen */
    public final android.preference.Preference fw;
    /** the framework group it was inflated in, to hide and show it again */
    public android.preference.PreferenceGroup parent;

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(null, new android.preference.Preference(context, attrs, defStyleAttr));
    }

    public Preference(PreferenceManagerHolder manager, android.preference.Preference fw) {
        this.a = fw.getContext();
        this.b = manager;
        this.fw = fw;
        fw.setOnPreferenceChangeListener((p, value) -> {
            boolean accepted = e == null || e.accept((Serializable) value);
            if (accepted) {
                changed(value);
            }
            return accepted;
        });
        fw.setOnPreferenceClickListener(p -> {
            read();
            t();
            return f != null;
        });
        read();
    }

    /** Takes an accepted new value before the framework stores it. */
    void changed(Object value) {
    }

    /** Summary. */
    public CharSequence f() {
        return fw.getSummary();
    }

    /** Refreshes the fields from the framework preference. */
    void read() {
    }

    /** Clicked, from its view or from code: runs the click listener. */
    public void t() {
        if (f != null) {
            f.onPreferenceAction(this);
        }
    }

    /** Clicked from its view. */
    public void u(View view) {
        t();
    }

    /** Sets the summary. */
    public void x(CharSequence summary) {
        fw.setSummary(summary);
    }

    /** Shows or hides the preference, keeping its place in its group. */
    public void y(boolean visible) {
        if (A_3 == visible) {
            return;
        }
        A_3 = visible;
        if (visible) {
            parent.addPreference(fw);
        } else {
            parent.removePreference(fw);
        }
    }
}
