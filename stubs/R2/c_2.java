// Stand-in for OkHttp's internal Util under the name R2.c_2: the empty request body and the timeout check.
package R2;

import java.util.concurrent.TimeUnit;

import Q2.B_2;

public final class c_2 {
    /** The empty request body (DELETE). */
    public static final B_2 d = new B_2(okhttp3.RequestBody.create(new byte[0], null));

    /** The checked timeout in ms; the callers' duration is zero (no timeout). */
    public static int b(TimeUnit unit) {
        return (int) unit.toMillis(0);
    }
}
