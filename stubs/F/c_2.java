// Stand-in for OkHttp's Request.Builder under the name F.c_2; the URL goes to the stub server when stub.server is set.
package F;

import Q2.B_2;
import Q2.z_2;
import stub.StubRedirect;

public final class c_2 {
    private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

    /** addHeader */
    public c_2 c(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    /** url */
    public c_2 o(String url) {
        builder.url(StubRedirect.redirect(url));
        return this;
    }

    /** method */
    public c_2 l(String method, B_2 body) {
        builder.method(method, body == null ? null : body.a);
        return this;
    }

    /** build */
    public z_2 f() {
        return new z_2(builder.build());
    }
}
