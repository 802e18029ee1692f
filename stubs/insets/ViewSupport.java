// Stand-in for androidx.core's ViewCompat view map: compile-only.
package insets;

import java.util.WeakHashMap;

public abstract class ViewSupport {
    public static WeakHashMap viewTags;
}
