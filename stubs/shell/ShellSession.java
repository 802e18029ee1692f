// Stand-in for a root-shell library's interactive session: compile-only, the watchdog members DelayedRunnable uses.
package shell;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class ShellSession {
    /** Exit codes the watchdog reports: the command timed out, or the shell is gone. */
    public static final int WATCHDOG_EXIT = -1;
    public static final int SHELL_DIED = -2;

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
