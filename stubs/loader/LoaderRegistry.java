// Stand-in for Glide's multi-model-loader factory: compile-only.
package loader;

public class LoaderRegistry {
}
