// Stand-in for OkHttp's RealCall under the name U2.h_2: b is the request; c() executes the okhttp3 call.
package U2;

import java.io.IOException;

import Q2.E_2;
import Q2.d_2;
import Q2.z_2;

public final class h_2 implements d_2 {
    public final z_2 b;
    public okhttp3.Call call;

    public h_2(z_2 b) {
        this.b = b;
    }

    @Override
    public E_2 c() throws IOException {
        return new E_2(call.execute());
    }
}
