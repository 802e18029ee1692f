// Stand-in for Glide's job pool: compile-only.
package cache;

public class JobPool {
}
