// Stand-in for androidx.core's ActivityCompat permission request (invented name y.b_2): hands on to the framework.
package y;

import android.app.Activity;

public final class b_2 {
    public static void c(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
