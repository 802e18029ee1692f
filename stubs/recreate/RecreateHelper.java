// Stand-in for androidx.core's activity recreate helper: compile-only.
package recreate;

import android.app.Activity;

public abstract class RecreateHelper {
    public static boolean tryRecreate(Activity activity) {
        throw new UnsupportedOperationException();
    }
}
