// Stand-in for a task-runner library's task queue group: compile-only.
package tasks;

public class TaskGroup {
    public TaskScheduler scheduler;
}
