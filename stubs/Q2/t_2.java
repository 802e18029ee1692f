// Stand-in for OkHttp's MediaType under the name Q2.t_2: wraps an okhttp3.MediaType.
package Q2;

public final class t_2 {
    public final okhttp3.MediaType a;

    public t_2(okhttp3.MediaType a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
