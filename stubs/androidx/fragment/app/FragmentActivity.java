// Stand-in for androidx.fragment's FragmentActivity: a framework Activity whose support fragment manager hands on to the framework one.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
