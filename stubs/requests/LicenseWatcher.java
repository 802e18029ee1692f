// Stand-in for OkHttp's request builder under the name requests.LicenseWatcher; the URL goes to the stub server when stub.server is set.
package requests;

import http.Request;
import http.RequestBody;
import stub.StubRedirect;

public class LicenseWatcher {
    private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

    public LicenseWatcher url(String url) {
        builder.url(StubRedirect.redirect(url));
        return this;
    }

    public LicenseWatcher method(String method, RequestBody body) {
        builder.method(method, body == null ? null : body.body);
        return this;
    }

    public LicenseWatcher addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public Request build() {
        return new Request(builder.build());
    }
}
