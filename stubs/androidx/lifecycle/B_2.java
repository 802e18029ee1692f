// Stand-in for androidx.lifecycle's process lifecycle owner (invented name B_2): the counters and registry a deferred action reads; compile-only.
package androidx.lifecycle;

public class B_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public s_2 f = new s_2();
}
