// Stand-in for OkHttp's ResponseBody under the name Q2.G_2: n() reads it as a string.
package Q2;

import java.io.IOException;

public final class G_2 {
    final okhttp3.ResponseBody a;

    G_2(okhttp3.ResponseBody a) {
        this.a = a;
    }

    public String n() throws IOException {
        return a.string();
    }
}
