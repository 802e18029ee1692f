// Stand-in for androidx.preference's PreferenceGroup: a framework PreferenceGroup (category or screen).
package androidx.preference;


public class PreferenceGroup extends Preference {
    public PreferenceGroup(PreferenceManager manager, android.preference.PreferenceGroup fw) {
        super(manager, fw);
    }

    /** Finds a preference of the screen by key, hidden ones included. */
    public Preference findPreference(CharSequence key) {
        return mPreferenceManager.preferences.get(key.toString());
    }

    /** Detached from its fragment. */
    public void onDetached() {
    }
}
