// Stand-in for OkHttp's Protocol under the name Q2.y_2: wraps an okhttp3.Protocol.
package Q2;

public final class y_2 {
    public final okhttp3.Protocol a;

    public y_2(okhttp3.Protocol a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
