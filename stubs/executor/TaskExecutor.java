// Stand-in for Glide's executor: compile-only.
package executor;

public class TaskExecutor {
}
