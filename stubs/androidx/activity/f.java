// Stand-in for an androidx.activity internal (invented name f) that a deferred action calls; compile-only.
package androidx.activity;

import androidx.fragment.app.z_2;

public final class f {
    public static void access$001(z_2 target) {
    }
}
