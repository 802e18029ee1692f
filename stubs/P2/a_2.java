// Stand-in for the OAuth 1.0a consumer for OkHttp under the name P2.a_2: c is the token, d.b the token secret; d(o) signs with HMAC-SHA1.
package P2;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import A2.o;
import Q2.z_2;
import okhttp3.HttpUrl;

public final class a_2 {
    public final String a;
    public final String b;
    public String c;
    public final Secret d = new Secret();

    public static final class Secret {
        public String b = "";
    }

    public a_2(String consumerKey, String consumerSecret) {
        this.a = consumerKey;
        this.b = consumerSecret;
    }

    /** Signs the request in request.b and puts the signed request back. */
    public void d(o request) throws Exception {
        z_2 req = (z_2) request.b;
        HttpUrl url = req.r.url();
        List<String[]> params = new ArrayList<>();
        params.add(new String[]{"oauth_consumer_key", a});
        params.add(new String[]{"oauth_nonce", Long.toString(System.nanoTime())});
        params.add(new String[]{"oauth_signature_method", "HMAC-SHA1"});
        params.add(new String[]{"oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000)});
        if (c != null && !c.isEmpty()) params.add(new String[]{"oauth_token", c});
        params.add(new String[]{"oauth_version", "1.0"});
        List<String> all = new ArrayList<>();
        for (String[] p : params) all.add(enc(p[0]) + "=" + enc(p[1]));
        // Only URL query parameters are signed here; OAuth 1.0a also signs the parameters of a
        // form-encoded body, which this stub leaves out.
        String query = url.encodedQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                all.add(enc(dec(kv[0])) + "=" + enc(kv.length > 1 ? dec(kv[1]) : ""));
            }
        }
        all.sort(null);
        // The base URI is built without a port, while OAuth 1.0a keeps a non-default port, so a
        // request to such a port gets a different signature than the standard gives.
        String base = req.r.method() + "&" + enc(url.scheme() + "://" + url.host() + url.encodedPath()) + "&" + enc(String.join("&", all));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((enc(b) + "&" + enc(d.b == null ? "" : d.b)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        params.add(new String[]{"oauth_signature", Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)))});
        StringBuilder header = new StringBuilder("OAuth ");
        for (String[] p : params) header.append(header.length() > 6 ? ", " : "").append(p[0]).append("=\"").append(enc(p[1])).append('"');
        request.b = new z_2(req.r.newBuilder().header("Authorization", header.toString()).build());
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
