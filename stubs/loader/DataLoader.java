// Stand-in for Glide's model loader: compile-only marker.
package loader;

public interface DataLoader {
}
