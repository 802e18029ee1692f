// Stand-in for a task-runner library's executor backend: compile-only, holds the executor that DelayedRunnable reads.
package backend;

public class ExecutorBackend {
    public Object executor;
}
