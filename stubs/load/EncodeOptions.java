// Stand-in for Glide's encode options: compile-only.
package load;

public class EncodeOptions {
}
