// Stand-in for androidx.activity's ComponentActivity, for the accessor its back-press runnable calls
// (super.onBackPressed()); compile-only.
package androidx.activity;

public class ComponentActivity {
    public static void access$001(ComponentActivity target) {
    }
}
