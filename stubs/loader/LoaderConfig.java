// Stand-in for a Glide loader option holder: compile-only.
package loader;

public class LoaderConfig {
    public LoaderConfig(int value) {
    }
}
