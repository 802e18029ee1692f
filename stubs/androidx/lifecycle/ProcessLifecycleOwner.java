// Stand-in for androidx.lifecycle's ProcessLifecycleOwner: the counters and registry a deferred action reads; compile-only.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int mStartedCounter;
    public int mResumedCounter;
    public boolean mPauseSent;
    public boolean mStopSent;
    public LifecycleRegistry mRegistry = new LifecycleRegistry();
}
