// Stand-in for androidx.preference's TwoStatePreference: a checked state on a framework TwoStatePreference.
package androidx.preference;


public class TwoStatePreference extends Preference {
    public boolean mChecked;

    public TwoStatePreference(PreferenceManager manager, android.preference.TwoStatePreference fw) {
        super(manager, fw);
    }

    /** Sets and saves the checked state. */
    public void setChecked(boolean checked) {
        mChecked = checked;
        ((android.preference.TwoStatePreference) fw).setChecked(checked);
    }

    @Override
    void changed(Object value) {
        mChecked = (Boolean) value;
    }

    @Override
    void read() {
        mChecked = ((android.preference.TwoStatePreference) fw).isChecked();
    }
}
