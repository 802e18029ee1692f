// Stand-in for Glide's engine job: compile-only.
package engine;

import cache.JobPool;
import executor.TaskExecutor;

public class EngineTask {
    /**
     * Ignores all arguments, while Glide's job keeps them.
     */
    public EngineTask(TaskExecutor disk, TaskExecutor source, TaskExecutor unlimited, TaskExecutor animation, JobListener jobListener, JobListener resourceListener, JobPool pool) {
    }
}
