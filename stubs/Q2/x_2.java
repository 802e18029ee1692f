// Stand-in for OkHttp's OkHttpClient under the name Q2.x_2: hands calls on to okhttp3.OkHttpClient; z/A/B are the connect/read/write timeouts in ms.
package Q2;

import java.util.concurrent.TimeUnit;

import U2.h_2;

public final class x_2 {
    static final okhttp3.OkHttpClient BASE = new okhttp3.OkHttpClient();

    public final int z;
    public final int A;
    public final int B;
    final R2.a_2 events;
    final okhttp3.OkHttpClient client;

    public x_2() {
        this(new w_2());
    }

    public x_2(w_2 builder) {
        z = builder.r;
        A = builder.s;
        B = builder.t;
        events = builder.e;
        client = BASE.newBuilder()
                .connectTimeout(z, TimeUnit.MILLISECONDS)
                .readTimeout(A, TimeUnit.MILLISECONDS)
                .writeTimeout(B, TimeUnit.MILLISECONDS)
                .build();
    }

    /** newCall */
    public d_2 a(z_2 request) {
        h_2 call = new h_2(request);
        okhttp3.OkHttpClient c = events == null ? client : client.newBuilder().eventListener(events.forward(call)).build();
        call.call = c.newCall(request.r);
        return call;
    }
}
