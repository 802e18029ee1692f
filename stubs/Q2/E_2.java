// Stand-in for OkHttp's Response under the name Q2.E_2: d is the code, c the message, f the headers, g the body.
package Q2;

public final class E_2 {
    public final int d;
    public final String c;
    public final okhttp3.Headers f;
    public final G_2 g;

    public E_2(okhttp3.Response response) {
        this.d = response.code();
        this.c = response.message();
        this.f = response.headers();
        this.g = response.body() == null ? null : new G_2(response.body());
    }
}
