// Stand-in for a root-shell library's interactive session: compile-only, the watchdog members DelayedRunnable uses.
package shell;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class ShellSession {
    public ScheduledExecutorService watchdog;
    public int watchdogTimeout;
    public int watchdogCount;
    public Process process;
    public String shellName;
    public Object command;
    public List buffer;
    public boolean idle;

    public abstract void postCallback(Object command, int exitCode, List output);

    public abstract void kill();
}
