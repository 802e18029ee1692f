// Stand-in for OkHttp's EventListener factory under the name R2.a_2: forwards okhttp3's events to a Q2.n_2 listener.
package R2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import Q2.E_2;
import Q2.d_2;
import Q2.h_2;
import Q2.n_2;
import Q2.o;
import Q2.y_2;
import Q2.z_2;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class a_2 {
    public final n_2 a;

    public a_2(n_2 a) {
        this.a = a;
    }

    /** An okhttp3 listener that reports the events of one call to a. */
    public EventListener forward(d_2 c) {
        // Events not overridden here, such as proxy selection and cache events, keep okhttp3's
        // empty defaults and never reach a.
        return new EventListener() {
            @Override public void callStart(Call call) { a.callStart(c); }
            @Override public void callEnd(Call call) { a.callEnd(c); }
            @Override public void callFailed(Call call, IOException ioe) { a.callFailed(c, ioe); }
            @Override public void dnsStart(Call call, String domainName) { a.dnsStart(c, domainName); }
            @Override public void dnsEnd(Call call, String domainName, List<InetAddress> list) { a.dnsEnd(c, domainName, list); }
            @Override public void connectStart(Call call, InetSocketAddress address, Proxy proxy) { a.connectStart(c, address, proxy); }
            @Override public void secureConnectStart(Call call) { a.secureConnectStart(c); }
            @Override public void secureConnectEnd(Call call, Handshake handshake) { a.secureConnectEnd(c, new o(handshake)); }
            @Override public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) { a.connectEnd(c, address, proxy, new y_2(protocol)); }
            @Override public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe) { a.connectFailed(c, address, proxy, new y_2(protocol), ioe); }
            // Each event wraps its argument in a new object, so connectionAcquired and
            // connectionReleased get different h_2 instances for one connection, unlike OkHttp,
            // which passes the same Connection to both.
            @Override public void connectionAcquired(Call call, Connection connection) { a.connectionAcquired(c, new h_2(connection)); }
            @Override public void connectionReleased(Call call, Connection connection) { a.connectionReleased(c, new h_2(connection)); }
            @Override public void requestHeadersStart(Call call) { a.requestHeadersStart(c); }
            @Override public void requestHeadersEnd(Call call, Request request) { a.requestHeadersEnd(c, new z_2(request)); }
            @Override public void requestBodyStart(Call call) { a.requestBodyStart(c); }
            @Override public void requestBodyEnd(Call call, long byteCount) { a.requestBodyEnd(c, byteCount); }
            @Override public void requestFailed(Call call, IOException ioe) { a.requestFailed(c, ioe); }
            @Override public void responseHeadersStart(Call call) { a.responseHeadersStart(c); }
            @Override public void responseHeadersEnd(Call call, Response response) { a.responseHeadersEnd(c, new E_2(response)); }
            @Override public void responseBodyStart(Call call) { a.responseBodyStart(c); }
            @Override public void responseBodyEnd(Call call, long byteCount) { a.responseBodyEnd(c, byteCount); }
            @Override public void responseFailed(Call call, IOException ioe) { a.responseFailed(c, ioe); }
        };
    }
}
