// Stand-in for OkHttp's RequestBody under the name Q2.B_2: wraps an okhttp3.RequestBody.
package Q2;

public class B_2 {
    public final okhttp3.RequestBody a;

    public B_2(okhttp3.RequestBody a) {
        this.a = a;
    }
}
