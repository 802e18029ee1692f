// Stand-in for a Glide cache signature (invented name J0.b_2); this Glide stand-in keeps no cache, so the key is only held.
package J0;

public final class b_2 {
    public final String key;
    public final long time;

    public b_2(String key, long time) {
        this.key = key;
        this.time = time;
    }
}
