// Stand-in for androidx.core's ActivityCompat permission request: hands on to the framework.
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
