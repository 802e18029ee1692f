// Stand-in for Glide's engine-job factory: compile-only, the fields MultiCallback reads.
package widget;

public class FieldBundle {
    public Object diskExecutor;
    public Object sourceExecutor;
    public Object unlimitedExecutor;
    public Object animationExecutor;
    public Object jobListener;
    public Object resourceListener;
    public Object taskPool;
}
