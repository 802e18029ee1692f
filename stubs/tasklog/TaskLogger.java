// Stand-in for a task-runner library's log helper: compile-only.
package tasklog;

import tasks.ScheduledTask;
import tasks.TaskGroup;

public abstract class TaskLogger {
    public static void log(ScheduledTask task, TaskGroup group, String message) {
        throw new UnsupportedOperationException();
    }

    public static String formatDuration(long nanos) {
        throw new UnsupportedOperationException();
    }
}
