// Stand-in for OkHttp's OkHttpClient.Builder under the name Q2.w_2: e is the event listener factory, r/s/t the connect/read/write timeouts in ms.
package Q2;

public final class w_2 {
    public R2.a_2 e;
    public int r = 10_000;
    public int s = 10_000;
    public int t = 10_000;
}
