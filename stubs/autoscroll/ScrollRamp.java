// Stand-in for AppCompat's auto-scroll ramp: compile-only, the timing fields and value lookup DelayedRunnable uses.
package autoscroll;

public abstract class ScrollRamp {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public float stopValue;
    public int rampDownDuration;
    public float targetVelocityY;

    public abstract float getValueAt(long currentTime);
}
