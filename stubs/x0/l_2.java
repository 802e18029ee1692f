// Stand-in for Glide's downsample strategies (invented name x0.l_2); compile-only, the Glide stand-in samples by the view's size.
package x0;

public final class l_2 {
    public static final l_2 d = new l_2();
}
