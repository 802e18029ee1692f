// Stand-in for androidx.core's WindowInsetsCompat implementation: compile-only.
package insets;

public abstract class InsetsImpl {
    public abstract boolean isConsumed();
}
