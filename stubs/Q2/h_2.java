// Stand-in for OkHttp's Connection under the name Q2.h_2: wraps an okhttp3.Connection.
package Q2;

public final class h_2 {
    public final okhttp3.Connection a;

    public h_2(okhttp3.Connection a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
