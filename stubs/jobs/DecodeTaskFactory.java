// Stand-in for Glide's decode-job factory: compile-only, the fields MultiCallback reads.
package jobs;

public class DecodeTaskFactory {
    public Object diskCacheSource;
    public Object taskPool;
}
