// Stand-in for androidx.core's WindowInsetsCompat: compile-only, its top inset and implementation.
package insets;

public abstract class WindowInsetsState {
    public InsetsImpl impl;

    public abstract int topInset();
}
