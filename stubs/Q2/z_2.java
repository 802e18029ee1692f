// Stand-in for OkHttp's Request under the name Q2.z_2: wraps an okhttp3.Request; a.h is its URL, c its headers.
package Q2;

public final class z_2 {
    public final okhttp3.Request r;
    public final Url a;
    public final okhttp3.Headers c;

    public z_2(okhttp3.Request r) {
        this.r = r;
        this.a = new Url(r.url().toString());
        this.c = r.headers();
    }

    public static final class Url {
        public final String h;

        Url(String h) {
            this.h = h;
        }

        @Override
        public String toString() {
            return h;
        }
    }

    @Override
    public String toString() {
        return r.toString();
    }
}
