// Stand-in for an androidx.fragment internal (invented name z_2) that DelayedRunnable casts to; compile-only.
package androidx.fragment.app;

public class z_2 {
}
