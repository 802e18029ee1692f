// Stand-in for androidx.appcompat's AppCompatActivity: a FragmentActivity whose support action bar wraps the framework ActionBar.
package appcompat;

import android.app.ActionBar;

import androidx.fragment.app.FragmentActivity;

public class GalleryActivity extends FragmentActivity {
    public ActionBarCompat getSupportActionBar() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBarCompat(bar);
    }
}
