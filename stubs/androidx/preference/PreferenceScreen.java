// Stand-in for androidx.preference's PreferenceScreen: the framework PreferenceScreen, bound to a ListView to show it.
package androidx.preference;


public class PreferenceScreen extends PreferenceGroup {
    public PreferenceScreen(PreferenceManager manager, android.preference.PreferenceScreen fw) {
        super(manager, fw);
    }
}
