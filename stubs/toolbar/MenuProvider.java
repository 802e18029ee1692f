// Stand-in for androidx.core's MenuProvider: compile-only, its selection call.
package toolbar;

import android.view.MenuItem;

public interface MenuProvider {
    boolean onMenuItemSelected(MenuItem item);
}
