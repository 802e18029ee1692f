// Stand-in for an androidx.recyclerview internal (invented name L_2); compile-only, its one static call does nothing here.
package androidx.recyclerview.widget;

import android.view.View;

public final class L_2 {
    public static void C(View view) {
    }
}
