// Stand-in for a Glide model loader built from a LoaderConfig: compile-only.
package loader;

public class ConfiguredLoader implements DataLoader {
    public ConfiguredLoader(int kind, LoaderConfig config) {
    }
}
