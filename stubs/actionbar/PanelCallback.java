// Stand-in for AppCompat's window-callback wrapper: compile-only, the wrapped callback and panel calls.
package actionbar;

import android.view.Menu;
import android.view.View;
import android.view.Window;

public abstract class PanelCallback {
    public Window.Callback wrapped;

    public abstract boolean onCreatePanelMenu(int featureId, Menu menu);

    public abstract boolean onPreparePanel(int featureId, View view, Menu menu);
}
