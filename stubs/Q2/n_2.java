// Stand-in for OkHttp's EventListener under the name Q2.n_2: every event does nothing unless overridden.
package Q2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * OkHttp's EventListener has further events, such as proxy selection and cache events, that this
 * stub lacks; the ones here do nothing by default, as in OkHttp.
 */
public abstract class n_2 {
    public void callStart(d_2 call) {}
    public void callEnd(d_2 call) {}
    public void callFailed(d_2 call, IOException ioe) {}
    public void dnsStart(d_2 call, String domainName) {}
    public void dnsEnd(d_2 call, String domainName, List<InetAddress> inetAddressList) {}
    public void connectStart(d_2 call, InetSocketAddress address, Proxy proxy) {}
    public void secureConnectStart(d_2 call) {}
    public void secureConnectEnd(d_2 call, o handshake) {}
    public void connectEnd(d_2 call, InetSocketAddress address, Proxy proxy, y_2 protocol) {}
    public void connectFailed(d_2 call, InetSocketAddress address, Proxy proxy, y_2 protocol, IOException ioe) {}
    public void connectionAcquired(d_2 call, h_2 connection) {}
    public void connectionReleased(d_2 call, h_2 connection) {}
    public void requestHeadersStart(d_2 call) {}
    public void requestHeadersEnd(d_2 call, z_2 request) {}
    public void requestBodyStart(d_2 call) {}
    public void requestBodyEnd(d_2 call, long byteCount) {}
    public void requestFailed(d_2 call, IOException ioe) {}
    public void responseHeadersStart(d_2 call) {}
    public void responseHeadersEnd(d_2 call, E_2 response) {}
    public void responseBodyStart(d_2 call) {}
    public void responseBodyEnd(d_2 call, long byteCount) {}
    public void responseFailed(d_2 call, IOException ioe) {}
}
