// Stand-in for androidx.core's cached ColorStateList entry: compile-only.
package app.compat;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

public class CachedColorStateList {
    public CachedColorStateList(ColorStateList value, Configuration configuration) {
    }
}
