// Stand-in for OkHttp's Handshake under the name Q2.o: wraps an okhttp3.Handshake.
package Q2;

public final class o {
    public final okhttp3.Handshake a;

    public o(okhttp3.Handshake a) {
        this.a = a;
    }
}
