// Stub HTTP server (com.sun.net.httpserver) standing in for ShootProof, SmugMug and its gallery API, MessageBird and TransferNow, with an SMTP sink; state kept from the requests.
package stub;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Start in-process with {@code StubServer.start(0).install()} (sets stub.server, mail.smtp.host
 * and mail.smtp.port), or on its own with {@code java -cp ... stub.StubServer [port]} and run the
 * app with -Dstub.server=http://127.0.0.1:PORT -Dmail.smtp.host=127.0.0.1 -Dmail.smtp.port=PORT+1.
 * Every request carrying "X-Request: chk" (the licence check) is refused.
 */
public final class StubServer {
    static final Gson GSON = new Gson();

    public final HttpServer http;
    public final ServerSocket smtp;
    /** TransferNow part uploads answer 500 while set (a failed part). */
    public volatile boolean failParts;
    /** Part size the TransferNow stub hands out. */
    public long partSize = 1 << 20;

    // State
    public final Map<String, Event> events = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Node> nodes = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Map<String, Object>> messages = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Transfer> transfers = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> mails = Collections.synchronizedList(new ArrayList<>());
    public final List<Object> logs = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> licenceChecks = Collections.synchronizedList(new ArrayList<>());
    private int ids = 1000;

    public static final class Event {
        public String id, name, viewUrl, password = "", accessLevel = "", cover;
        public final List<String> photos = new ArrayList<>();
    }

    public static final class Node {
        public String id, type, name, urlName, parent, webUri, password = "", dateAdded;
        public final Map<String, byte[]> images = new LinkedHashMap<>();
    }

    public static final class Transfer {
        public String id, subject, password, url;
        public boolean complete;
        public final List<TFile> files = new ArrayList<>();
    }

    public static final class TFile {
        public String id, name, uploadId;
        public long size;
        public int partCount;
        public final Map<Integer, byte[]> parts = new LinkedHashMap<>();
        public byte[] data;
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        smtp = new ServerSocket(port == 0 ? 0 : port + 1, 50, java.net.InetAddress.getLoopbackAddress());
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        Thread t = new Thread(s::smtpLoop, "stub-smtp");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("-D" + StubRedirect.PROPERTY + "=" + s.url() + " -Dmail.smtp.host=127.0.0.1 -Dmail.smtp.port=" + s.smtp.getLocalPort());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Points this JVM's HTTP stand-ins and EmailSender at this server. */
    public StubServer install() {
        System.setProperty(StubRedirect.PROPERTY, url());
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getLocalPort()));
        return this;
    }

    public void stop() {
        http.stop(0);
        try {
            smtp.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The MessageBird SDK builds its own https://rest.messagebird.com URLs (no stand-in in
     * between). This sends every https URL opened through java.net.URL in this JVM to the server
     * named by stub.server; it can be set once per JVM, so call it only in runs against the stub.
     */
    public static void redirectUrlConnections() {
        try {
            // A URL made before the factory keeps the JDK's https handler: without stub.server
            // a URL opens through it instead of coming back here.
            URL plain = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new java.net.URLStreamHandler() {
                @Override
                protected java.net.URLConnection openConnection(URL u) throws IOException {
                    String to = StubRedirect.redirect(u.toString());
                    return (to.equals(u.toString()) ? new URL(plain, to) : new URL(to)).openConnection();
                }
            });
        } catch (IOException | Error alreadySet) {
            // set earlier in this JVM: it reads stub.server at each call, so it still applies
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath().replaceAll("(.)/+$", "$1");
            String query = ex.getRequestURI().getRawQuery();
            String method = ex.getRequestMethod();
            if ("chk".equalsIgnoreCase(ex.getRequestHeaders().getFirst("X-Request"))) {
                licenceChecks.add(headers(ex));
                reply(ex, 200, map("pix_chk", "refused", "expiration", 0, "Domain", ""));
            } else if (path.startsWith("/oauth2/")) {
                shootProofToken(ex, form(ex, body));
            } else if (path.equals("/v2")) {
                shootProof(ex, form(ex, body));
            } else if (path.startsWith("/v2/transfers")) {
                transferNow(ex, method, path, body);
            } else if (path.startsWith("/upload/")) {
                transferPart(ex, path, body);
            } else if (path.contains("phpSmugAPI")) {
                galleryApi(ex, body);
            } else if (path.startsWith("/api/v2")) {
                smugMug(ex, method, path, query, body);
            } else if (ex.getRequestHeaders().containsKey("X-Smug-AlbumUri")) {
                smugMugUpload(ex, ex.getRequestHeaders().getFirst("X-Smug-AlbumUri"), path.substring(1), body);
            } else if (path.equals("/messages") || path.equals("/balance")) {
                messageBird(ex, path, body);
            } else {
                reply(ex, 404, map("Message", "Not found: " + path, "Code", 404));
            }
        } catch (Exception e) {
            reply(ex, 500, map("Message", String.valueOf(e), "Code", 500));
        }
    }

    // ShootProof OAuth: any code or refresh token gets a fresh token pair; an empty code is refused.
    private void shootProofToken(HttpExchange ex, Map<String, Part> f) throws IOException {
        if (text(f, "grant_type").equals("authorization_code") && text(f, "code").isEmpty()) {
            reply(ex, 200, map("stat", "fail", "code", "invalid_grant", "msg", "Invalid authorization code"));
            return;
        }
        int n = next();
        reply(ex, 200, map("stat", "ok", "access_token", "sp-access-" + n, "refresh_token", "sp-refresh-" + n, "expires_in", "3600"));
    }

    private void shootProof(HttpExchange ex, Map<String, Part> f) throws IOException {
        String m = text(f, "method");
        // Only an empty access token is refused. Any other value passes, unlike the ShootProof
        // API, which rejects tokens it did not issue.
        if (text(f, "access_token").isEmpty()) {
            reply(ex, 200, map("stat", "fail", "code", "invalid_token", "msg", "No access token"));
            return;
        }
        if (m.equals("sp.studio.info")) {
            reply(ex, 200, map("stat", "ok", "name", "Stub Studio"));
        } else if (m.equals("sp.event.create")) {
            Event e = new Event();
            e.id = String.valueOf(next());
            e.name = text(f, "event_name");
            e.viewUrl = "https://stubstudio.shootproof.com/gallery/" + e.id;
            events.put(e.id, e);
            reply(ex, 200, map("stat", "ok", "event", map("id", e.id, "name", e.name, "view_url", e.viewUrl)));
        } else {
            Event e = events.get(text(f, "event_id"));
            if (e == null) {
                reply(ex, 200, map("stat", "fail", "code", "event_not_found", "msg", "Event not found"));
            } else if (m.equals("sp.photo.upload") || m.equals("sp.cover_photo.set")) {
                Part photo = f.get("photo");
                if (photo == null || photo.data.length == 0) {
                    reply(ex, 200, map("stat", "fail", "msg", "No photo"));
                    return;
                }
                // Only the file name is kept, and the photo bytes are dropped once they prove
                // non-empty, whereas ShootProof stores the uploaded image.
                if (m.equals("sp.photo.upload")) e.photos.add(photo.filename);
                else e.cover = photo.filename;
                reply(ex, 200, map("stat", "ok"));
            } else if (m.equals("sp.event.set_access_level")) {
                e.accessLevel = text(f, "access_level");
                e.password = text(f, "password");
                reply(ex, 200, map("stat", "ok"));
            } else {
                reply(ex, 200, map("stat", "fail", "msg", "Unknown method " + m));
            }
        }
    }

    // The app's gallery API in front of SmugMug: X-Request says what is asked.
    private void galleryApi(HttpExchange ex, byte[] body) throws IOException {
        String request = String.valueOf(ex.getRequestHeaders().getFirst("X-Request"));
        if (request.equals("upload")) {
            Node album = nodes.get(albumId(ex.getRequestHeaders().getFirst("X-album-uri")));
            if (album == null) {
                reply(ex, 404, map("error", 404, "error_msg", "Album not found"));
                return;
            }
            album.images.put(ex.getRequestHeaders().getFirst("X-filename"), body);
            reply(ex, 200, map("username", "stubuser"));
            return;
        }
        Map<?, ?> msg = body.length == 0 ? map() : GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
        if (request.equals("auth") && str(msg.get("oauth_api_key")).isEmpty()) {
            reply(ex, 401, map("error", 401, "error_msg", "Invalid API key"));
        } else if (request.equals("auth")) {
            int n = next();
            // The authorize URL and the request token are made up locally and nothing is sent to
            // SmugMug, so this token cannot be authorized there.
            reply(ex, 200, map("auth_url", "https://api.smugmug.com/services/oauth/1.0a/authorize?oauth_token=req-" + n,
                    "request_token", map("oauth_token", "req-" + n, "oauth_token_secret", "req-secret-" + n)));
        } else if ("sendLog".equals(msg.get("method"))) {
            logs.add(msg.get("args"));
            reply(ex, 200, map("error", -1, "error_msg", ""));
        } else if ("createGallery".equals(msg.get("method"))) {
            Node folder = child(null, str(msg.get("gallery_folder")), "Folder");
            if (folder == null) folder = create(null, "Folder", str(msg.get("gallery_folder")), null, "");
            String urlName = str(msg.get("gallery_unique_url"));
            Node album = child(folder.id, urlName, "Album");
            if (album == null) album = create(folder.id, "Album", str(msg.get("gallery_name")), urlName, str(msg.get("gallery_pw")));
            reply(ex, 200, map("error", -1, "error_msg", "", "album_uri", "/album/" + album.id, "album_url", album.webUri));
        } else {
            reply(ex, 400, map("error", 400, "error_msg", "Unknown request " + request));
        }
    }

    // SmugMug API v2: "/api/v2!authuser", "/api/v2/user/<nick>" and the Uris it hands out ("/api/v2/node/<id>", "/api/v2/album/<id>").
    private void smugMug(HttpExchange ex, String method, String path, String query, byte[] body) throws IOException {
        String p = path.startsWith("/api/v2/") ? path.substring(8) : path.startsWith("/api/v2!") ? path.substring(7) : "";
        // The answer is user stubuser with no OAuth signature checked, while SmugMug's !authuser
        // needs an authenticated request.
        if (p.equals("!authuser")) {
            reply(ex, 200, map("Response", map("User", map("NickName", "stubuser"))));
        } else if (p.startsWith("user/")) {
            reply(ex, 200, map("Response", map("User", map("NickName", p.substring(5), "WebUri", "https://stubuser.smugmug.com",
                    "Domain", "stubuser.smugmug.com", "Uris", map("Node", map("Uri", "/api/v2/node/root"))))));
        } else if (p.startsWith("node/") && p.endsWith("!children")) {
            String id = p.substring(5, p.length() - 9);
            String parent = id.equals("root") ? null : id;
            if (method.equals("POST")) {
                Map<?, ?> msg = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
                Node n = create(parent, str(msg.get("Type")), str(msg.get("Name")), (String) msg.get("UrlName"), msg.get("Password") == null ? "" : str(msg.get("Password")));
                reply(ex, 201, map("Response", map("Node", json(n))));
            } else {
                List<Object> list = new ArrayList<>();
                synchronized (nodes) {
                    for (Node n : nodes.values()) if (java.util.Objects.equals(n.parent, parent)) list.add(json(n));
                }
                reply(ex, 200, map("Response", map("Node", list)));
            }
        } else if (p.startsWith("album/") && p.endsWith("!images")) {
            Node album = nodes.get(p.substring(6, p.length() - 7));
            String name = param(query, "FileNames");
            List<Object> list = new ArrayList<>();
            if (album != null && album.images.containsKey(name)) list.add(map("FileName", name, "OriginalSize", album.images.get(name).length));
            reply(ex, 200, map("Response", list.isEmpty() ? map() : map("AlbumImage", list)));
        } else if (p.startsWith("album/") && method.equals("DELETE")) {
            Node album = nodes.remove(p.substring(6));
            reply(ex, album == null ? 404 : 200, map("Response", map(), "Message", album == null ? "Not found" : "Ok"));
        } else {
            reply(ex, 404, map("Message", "Not found: " + path, "Code", 404));
        }
    }

    private void smugMugUpload(HttpExchange ex, String albumUri, String fileName, byte[] body) throws IOException {
        Node album = nodes.get(albumId(albumUri));
        if (album == null) {
            reply(ex, 404, map("stat", "fail", "Message", "Album not found"));
            return;
        }
        album.images.put(fileName, body);
        reply(ex, 200, map("stat", "ok", "method", "smugmug.images.upload", "Image", map("ImageUri", albumUri + "/image/" + fileName)));
    }

    private void messageBird(HttpExchange ex, String path, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String query = ex.getRequestURI().getRawQuery();
        // Any access key that is not empty is accepted, whether it comes from the header or the
        // query, while MessageBird checks the key against an account.
        if ((auth == null || auth.equals("AccessKey ")) && param(query, "access_key").isEmpty()) {
            reply(ex, 401, map("errors", List.of(map("code", 2, "description", "Request not allowed (incorrect access_key)"))));
            return;
        }
        if (path.equals("/balance")) {
            // The balance is a fixed 100 credits minus one per stored message, not an account
            // figure. Each send stores one message whatever its recipient count, so after 3 sends
            // it reads 97.
            reply(ex, 200, map("payment", "prepaid", "type", "credits", "amount", 100 - messages.size()));
            return;
        }
        String originator, text;
        List<Object> recipients = new ArrayList<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json")) {
            Map<?, ?> msg = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            originator = str(msg.get("originator"));
            text = str(msg.get("body"));
            Object list = msg.get("recipients");
            for (Object r : list instanceof List ? (List<?>) list : Arrays.asList(str(list).split("\\s*,\\s*"))) {
                recipients.add(new java.math.BigDecimal(String.valueOf(r)).toBigInteger().toString());
            }
        } else {
            Map<String, Part> f = form(ex, body);
            originator = text(f, "originator");
            text = text(f, "body");
            recipients.addAll(Arrays.asList(text(f, "recipients").split("\\s*,\\s*")));
        }
        if (!recipients.stream().allMatch(r -> String.valueOf(r).matches("\\+?\\d+"))) {
            reply(ex, 422, map("errors", List.of(map("code", 9, "description", "no (correct) recipients found", "parameter", "recipients"))));
            return;
        }
        String id = "msg" + next();
        messages.add(map("id", id, "originator", originator, "body", text, "recipients", recipients));
        List<Object> items = new ArrayList<>();
        for (Object r : recipients) items.add(map("recipient", Long.parseLong(String.valueOf(r)), "status", "sent"));
        reply(ex, 201, map("id", id, "href", "https://rest.messagebird.com/messages/" + id, "direction", "mt", "type", "sms",
                "originator", originator, "body", text, "recipients", map("totalCount", items.size(), "totalSentCount", items.size(), "items", items)));
    }

    private void transferNow(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        // Any non-empty x-api-key passes, and no key is checked against an account as TransferNow
        // does.
        if (ex.getRequestHeaders().getFirst("x-api-key") == null || ex.getRequestHeaders().getFirst("x-api-key").isEmpty()) {
            reply(ex, 401, map("message", "Missing API key"));
            return;
        }
        String[] seg = path.substring(1).split("/");
        Map<?, ?> msg = body.length == 0 ? map() : GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
        if (seg.length == 2 && method.equals("POST")) {
            Transfer t = new Transfer();
            t.id = "tr" + next();
            t.subject = str(msg.get("subject"));
            t.password = str(msg.get("password"));
            t.url = "https://www.transfernow.net/dl/" + t.id;
            List<Object> files = new ArrayList<>();
            for (Object o : (List<?>) msg.get("files")) {
                Map<?, ?> fm = (Map<?, ?>) o;
                TFile f = new TFile();
                f.id = "f" + next();
                f.name = str(fm.get("name"));
                f.size = ((Number) fm.get("size")).longValue();
                f.uploadId = "up" + next();
                f.partCount = (int) Math.max(1, (f.size + partSize - 1) / partSize);
                t.files.add(f);
                List<Object> parts = new ArrayList<>();
                for (int n = 1; n <= f.partCount; n++) {
                    parts.add(map("partNumber", n, "url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/upload/" + t.id + "/" + f.id + "/" + n));
                }
                files.add(map("id", f.id, "name", f.name, "multipartUpload", map("uploadId", f.uploadId, "partSize", partSize, "parts", parts)));
            }
            transfers.put(t.id, t);
            reply(ex, 201, map("transferId", t.id, "downloadUrl", t.url, "files", files));
            return;
        }
        Transfer t = seg.length > 2 ? transfers.get(seg[2]) : null;
        if (t == null) {
            reply(ex, 404, map("message", "Transfer not found"));
        } else if (seg.length == 6 && seg[5].equals("complete")) {
            TFile f = file(t, seg[4]);
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int n = 1; f != null && n <= f.partCount && f.parts.containsKey(n); n++) all.write(f.parts.get(n));
            if (f == null || !f.uploadId.equals(msg.get("uploadId")) || all.size() != f.size) {
                reply(ex, 400, map("message", "File incomplete"));
                return;
            }
            f.data = all.toByteArray();
            reply(ex, 200, map("id", f.id, "status", "complete"));
        } else if (seg.length == 4 && seg[3].equals("complete")) {
            for (TFile f : t.files) {
                if (f.data == null) {
                    reply(ex, 400, map("message", "File not complete: " + f.name));
                    return;
                }
            }
            t.complete = true;
            reply(ex, 200, map("transferId", t.id, "status", "complete", "downloadUrl", t.url));
        } else {
            reply(ex, 404, map("message", "Not found"));
        }
    }

    private void transferPart(HttpExchange ex, String path, byte[] body) throws IOException {
        String[] seg = path.substring(1).split("/");
        Transfer t = transfers.get(seg[1]);
        TFile f = t == null ? null : file(t, seg[2]);
        if (failParts || f == null) {
            reply(ex, failParts ? 500 : 404, map("message", failParts ? "Part refused" : "Not found"));
            return;
        }
        f.parts.put(Integer.parseInt(seg[3]), body);
        try {
            ex.getResponseHeaders().set("ETag", "\"" + String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(body))) + "\"");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        reply(ex, 200, map());
    }

    // ---- SMTP sink: accepts every mail and keeps its text ----

    private void smtpLoop() {
        // This SMTP sink never checks senders, recipients or login and answers every command other
        // than DATA and QUIT with 250. It delivers nothing and only adds each mail's text, with
        // its RCPT lines, to mails.
        while (!smtp.isClosed()) {
            try (Socket s = smtp.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = s.getOutputStream();
                out.write("220 stub\r\n".getBytes());
                StringBuilder mail = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    String cmd = line.toUpperCase();
                    if (cmd.startsWith("DATA")) {
                        out.write("354 go on\r\n".getBytes());
                        while ((line = in.readLine()) != null && !line.equals(".")) mail.append(line.startsWith("..") ? line.substring(1) : line).append('\n');
                        mails.add(mail.toString());
                        out.write("250 queued\r\n".getBytes());
                    } else if (cmd.startsWith("QUIT")) {
                        out.write("221 bye\r\n".getBytes());
                        break;
                    } else {
                        if (cmd.startsWith("RCPT")) mail.append("RCPT ").append(line.substring(8)).append('\n');
                        out.write("250 ok\r\n".getBytes());
                    }
                }
            } catch (IOException ignored) {
            }
        }
    }

    // ---- helpers ----

    private synchronized int next() {
        return ++ids;
    }

    private Node create(String parent, String type, String name, String urlName, String password) {
        Node n = new Node();
        n.id = String.valueOf(next());
        n.type = type;
        n.name = name;
        n.urlName = urlName != null ? urlName : name.replaceAll("[^A-Za-z0-9]+", "-");
        if (!n.urlName.isEmpty()) n.urlName = Character.toUpperCase(n.urlName.charAt(0)) + n.urlName.substring(1);
        n.parent = parent;
        n.webUri = (parent == null ? "https://stubuser.smugmug.com" : nodes.get(parent).webUri) + "/" + n.urlName;
        n.password = password;
        n.dateAdded = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+00:00'").format(new java.util.Date());
        nodes.put(n.id, n);
        return n;
    }

    private Node child(String parent, String nameOrUrl, String type) {
        synchronized (nodes) {
            for (Node n : nodes.values()) {
                if (java.util.Objects.equals(n.parent, parent) && n.type.equals(type)
                        && (n.name.equalsIgnoreCase(nameOrUrl) || n.urlName.equalsIgnoreCase(nameOrUrl))) return n;
            }
        }
        return null;
    }

    private static Map<String, Object> json(Node n) {
        Map<String, Object> m = map("Type", n.type, "Name", n.name, "UrlName", n.urlName, "Uri", "/api/v2/node/" + n.id, "WebUri", n.webUri, "DateAdded", n.dateAdded);
        if (n.type.equals("Album")) m.put("Uris", map("Album", map("Uri", "/api/v2/album/" + n.id)));
        return m;
    }

    private static String albumId(String uri) {
        return uri == null ? "" : uri.substring(uri.lastIndexOf('/') + 1);
    }

    private static TFile file(Transfer t, String id) {
        for (TFile f : t.files) if (f.id.equals(id)) return f;
        return null;
    }

    private static Map<String, String> headers(HttpExchange ex) {
        Map<String, String> h = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> h.put(k, String.join(",", v)));
        return h;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String param(String query, String name) {
        if (query == null) return "";
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
        }
        return "";
    }

    private static void reply(HttpExchange ex, int code, Object json) throws IOException {
        byte[] out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    public static final class Part {
        public String filename;
        public byte[] data;
    }

    private static String text(Map<String, Part> f, String name) {
        Part p = f.get(name);
        return p == null ? "" : new String(p.data, StandardCharsets.UTF_8);
    }

    // Reads a multipart/form-data or urlencoded body into its fields.
    static Map<String, Part> form(HttpExchange ex, byte[] body) {
        Map<String, Part> fields = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                Part p = new Part();
                p.data = (kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "").getBytes(StandardCharsets.UTF_8);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), p);
            }
            return fields;
        }
        byte[] delim = ("\r\n--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int end = indexOf(data, delim, start);
            if (end < 0) break;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(), start);
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.data = Arrays.copyOfRange(data, headEnd + 4, end);
            p.filename = attr(head, "filename");
            fields.put(attr(head, "name"), p);
            pos = end;
        }
        return fields;
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int s = i + name.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
