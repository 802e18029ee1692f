// Stand-in for a JSON library's unreachable-code helper: compile-only.
package util;

public abstract class Failures {
    public static void unreachable() {
        throw new IllegalStateException();
    }
}
