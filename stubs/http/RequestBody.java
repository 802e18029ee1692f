// Stand-in for OkHttp's request body under the name http.RequestBody: wraps an okhttp3.RequestBody.
package http;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class RequestBody {
    /** The multipart/form-data type that FormBuilder.type takes. */
    public static final MediaType FORM = MultipartBody.FORM;

    public final okhttp3.RequestBody body;

    public RequestBody(okhttp3.RequestBody body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
