// Stand-in for a task-runner library's scheduled task: compile-only.
package tasks;

public class ScheduledTask {
    public TaskGroup group;
}
