// Stand-in for Glide's model-loader factory: compile-only.
package loader;

public interface LoaderFactory {
    DataLoader build(LoaderRegistry registry);
}
