// Stand-in for androidx.core's ColorStateList cache key: compile-only, its resources.
package app.compat;

import android.content.res.Resources;

public class ResourcesKey {
    public Resources resources;
}
