// Stand-in helper for the HTTP stand-ins: sends a request to the stub server when -Dstub.server=http://HOST:PORT names it.
package stub;

public final class StubRedirect {
    /** The system property that names the stub server. */
    public static final String PROPERTY = "stub.server";

    /** Returns url with its scheme, host and port replaced by the stub server's; path and query are kept. */
    public static String redirect(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) return url;
        int start = url.indexOf("://");
        int slash = start < 0 ? -1 : url.indexOf('/', start + 3);
        int query = start < 0 ? -1 : url.indexOf('?', start + 3);
        int cut = slash < 0 ? query : (query < 0 ? slash : Math.min(slash, query));
        String rest = cut < 0 ? "/" : url.substring(cut);
        if (rest.startsWith("?")) rest = "/" + rest;
        return server.replaceAll("/+$", "") + rest;
    }
}
