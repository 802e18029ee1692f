// Stand-in for androidx.core's apply-window-insets listener: compile-only.
package insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsState onApplyInsets(View view, WindowInsetsState insets);
}
