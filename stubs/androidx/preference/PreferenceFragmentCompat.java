// Stand-in for androidx.preference's PreferenceFragmentCompat: shows the manager's screen in a ListView bound by the framework PreferenceScreen.
package androidx.preference;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

public abstract class PreferenceFragmentCompat extends Fragment {
    public PreferenceManager preferenceManager;
    /** a screen has been set */
    public boolean havePrefs;
    /** the list view exists */
    public boolean initDone;
    public ListView list;
    /** message 1 binds the current screen to the list */
    public final Handler messageHandler = new Handler(Looper.getMainLooper(), message -> {
        bindScreen();
        return true;
    });

    public abstract void onCreatePreferences(String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity());
        onCreatePreferences(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getContext());
        list.setId(android.R.id.list);
        initDone = true;
        if (havePrefs) {
            bindScreen();
        }
        return list;
    }

    private void bindScreen() {
        ((android.preference.PreferenceScreen) preferenceManager.preferenceScreen.fw).bind(list);
    }

    public Preference findPreference(CharSequence key) {
        return preferenceManager.preferenceScreen.findPreference(key);
    }
}
