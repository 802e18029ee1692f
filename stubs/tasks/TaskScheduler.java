// Stand-in for a task-runner library's scheduler: compile-only, the members DelayedRunnable kind 5 uses.
package tasks;

import backend.ExecutorBackend;

import java.util.logging.Logger;

public abstract class TaskScheduler {
    public static Logger logger;
    public ExecutorBackend backend;

    public abstract ScheduledTask nextTask();

    public static void runTask(TaskScheduler scheduler, ScheduledTask task) {
        throw new UnsupportedOperationException();
    }
}
