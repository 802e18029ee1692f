// Stand-in for androidx.core's ContextCompat permission check (invented name z.e_2): hands on to the framework.
package z;

import android.content.Context;

public final class e_2 {
    /** 0 when the permission is granted. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
