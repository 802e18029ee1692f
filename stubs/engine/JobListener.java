// Stand-in for Glide's engine-job listener: compile-only.
package engine;

public class JobListener {
}
