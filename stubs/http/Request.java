// Stand-in for OkHttp's request under the name http.Request: wraps an okhttp3.Request.
package http;

public class Request {
    public final okhttp3.Request request;

    public Request(okhttp3.Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }
}
