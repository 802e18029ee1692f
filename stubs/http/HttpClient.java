// Stand-in for OkHttp's client under the name http.HttpClient: hands each call on to okhttp3.OkHttpClient.
package http;

import java.io.IOException;

public class HttpClient {
    /**
     * All instances share one OkHttpClient, unlike new OkHttp clients, which each get their own
     * pool and dispatcher.
     */
    static final okhttp3.OkHttpClient CLIENT = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(CLIENT.newCall(request.request));
    }

    public static class Call {
        final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public Response execute() throws IOException {
            return new Response(call.execute());
        }
    }

    public static class Response {
        public final int code;
        public final okhttp3.ResponseBody body;
        public final okhttp3.Headers headers;

        Response(okhttp3.Response response) {
            this.code = response.code();
            this.headers = response.headers();
            this.body = response.body();
        }
    }
}
