// Stand-in for androidx.core's ContextCompat permission check: hands on to the framework.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    /** PackageManager.PERMISSION_GRANTED (0) when the permission is granted. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
