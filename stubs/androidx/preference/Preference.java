// Stand-in for androidx.preference's Preference: wraps the framework android.preference.Preference that shows and saves it.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.Serializable;

import app.ui2.PreferenceCallback;
import app.ui2.SerializablePredicate;

public class Preference {
    public final Context mContext;
    /** the manager of the screen this preference belongs to */
    public PreferenceManager mPreferenceManager;
    /** change listener: a false answer rejects the new value */
    public SerializablePredicate mOnChangeListener;
    public PreferenceCallback mOnClickListener;
    /** whether the summary may be copied from a context menu */
    public boolean mCopyingEnabled;
    public boolean mVisible = true;
    public int mLayoutResId;
    /** the framework preference on screen */
    public final android.preference.Preference fw;
    /** the framework group it was inflated in, to hide and show it again */
    public android.preference.PreferenceGroup parent;

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(null, new android.preference.Preference(context, attrs, defStyleAttr));
    }

    public Preference(PreferenceManager manager, android.preference.Preference fw) {
        this.mContext = fw.getContext();
        this.mPreferenceManager = manager;
        this.fw = fw;
        fw.setOnPreferenceChangeListener((p, value) -> {
            boolean accepted = mOnChangeListener == null || mOnChangeListener.accept((Serializable) value);
            if (accepted) {
                changed(value);
            }
            return accepted;
        });
        fw.setOnPreferenceClickListener(p -> {
            read();
            performClick();
            return mOnClickListener != null;
        });
        read();
    }

    /** Takes an accepted new value before the framework stores it. */
    void changed(Object value) {
    }

    public CharSequence getSummary() {
        return fw.getSummary();
    }

    /** Refreshes the fields from the framework preference. */
    void read() {
    }

    /** Clicked, from its view or from code: runs the click listener. */
    public void performClick() {
        if (mOnClickListener != null) {
            mOnClickListener.onPreferenceAction(this);
        }
    }

    /** Clicked from its view. */
    public void performClick(View view) {
        performClick();
    }

    public void setSummary(CharSequence summary) {
        fw.setSummary(summary);
    }

    /** Same as setSummary: the name that the licence lines (license.LicenseWatcher, the licence section of SettingsFragment) call. */
    public void x(CharSequence summary) {
        setSummary(summary);
    }

    /** Shows or hides the preference, keeping its place in its group. */
    public void setVisible(boolean visible) {
        if (mVisible == visible) {
            return;
        }
        mVisible = visible;
        if (visible) {
            parent.addPreference(fw);
        } else {
            parent.removePreference(fw);
        }
    }
}
