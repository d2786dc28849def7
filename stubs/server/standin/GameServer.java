// Stand-in for the game's servers (not part of this project): small HTTP servers on 127.0.0.1
// that answer the requests the SDK's code makes, computing each answer from the request and from
// what they hold in memory. The game server listens on 127.0.0.1:18080 (ty_server_url); the named
// hosts of the code (the BI server, the customer-service hosts, WeChat's API) reach this machine
// through the JVM's hosts file (stubs/server/hosts) and are answered on ports 80 and 443, the
// latter with a certificate made at build time.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    public static final int PORT = 18080;

    /** One request: its host, path, query and form or multipart fields, and uploaded files. */
    public static class Request {
        public String host;
        public String path;
        public String method;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public String body;

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        /** The reply: JSON text, or the bytes of a file (null when there is none). */
        Object handle(Request r) throws Exception;
    }

    /** A player the server knows. */
    public static class User {
        public final String userId;
        public String authorCode;
        public String token;
        public String userName;
        public String mobile = "";
        public String password = "";
        public String sex = "0";
        public String purl = "";
        public String deviceId;
        public int userType;

        User(String userId) {
            this.userId = userId;
        }
    }

    /** Routes by path, or by host and path ("host/path") for the named hosts. */
    private static final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    public static final Map<String, User> users = new ConcurrentHashMap<String, User>();
    /** Every request served, as "host path?query", with " tls" after those that came over https, in order. */
    public static final List<String> served = new CopyOnWriteArrayList<String>();
    /** "host/path" of the requests answered 500, as by a server that has failed. */
    public static final Set<String> down = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextUserId = new AtomicInteger(10001);
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        LoginApi.register();
        BiApi.register();
        SocialApi.register();
        PayApi.register();
        ServiceApi.register();
        WeixinApi.register();
        HttpServer game = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        HttpServer hosts = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer s : new HttpServer[]{game, hosts, secure}) {
            s.createContext("/", new Dispatcher());
            s.start();
        }
        started = true;
    }

    public static void route(String pathOrHostPath, Handler handler) {
        routes.put(pathOrHostPath, handler);
    }

    private static SSLContext tls() throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stub-tls.p12"));
        ks.load(in, pass);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- replies ----

    /** {"result": {"code": 0, ...fields}} */
    public static JsonObject ok() {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        return result;
    }

    public static String reply(JsonObject result) {
        JsonObject root = new JsonObject();
        root.add("result", result);
        return root.toString();
    }

    /** {"error": {"code": code, "info": info}} */
    public static String error(int code, String info) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("info", info);
        JsonObject root = new JsonObject();
        root.add("error", e);
        return root.toString();
    }

    // ---- users ----

    public static User newUser() {
        User u = new User(String.valueOf(nextUserId.getAndIncrement()));
        u.userName = "player" + u.userId;
        users.put(u.userId, u);
        return u;
    }

    /** The user that the request's userId and authorCode name, or null when they don't match. */
    public static User authed(Request r) {
        User u = users.get(r.get("userId"));
        if (u == null || u.authorCode == null || !u.authorCode.equals(r.get("authorCode"))) {
            return null;
        }
        return u;
    }

    // ---- transport ----

    private static class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) {
            Object out;
            int status = 200;
            try {
                Request r = parse(ex);
                served.add(r.host + " " + ex.getRequestURI() + (ex instanceof HttpsExchange ? " tls" : ""));
                if (down.contains(r.host + r.path)) {
                    throw new IllegalStateException("down");
                }
                Handler h = routes.get(r.host + r.path);
                if (h == null) {
                    h = routes.get(r.path);
                }
                if (h == null) {
                    status = 404;
                    out = error(404, "no such request: " + r.path);
                } else {
                    out = h.handle(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = error(500, String.valueOf(e));
            }
            try {
                byte[] bytes = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
                ex.sendResponseHeaders(out == null ? 404 : status, bytes.length);
                OutputStream os = ex.getResponseBody();
                os.write(bytes);
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Request parse(HttpExchange ex) throws Exception {
        Request r = new Request();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        r.path = ex.getRequestURI().getPath();
        r.method = ex.getRequestMethod();
        form(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        byte[] body = buf.toByteArray();
        r.body = new String(body, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(r.body, r.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body into its text fields and its files. */
    private static void multipart(byte[] body, String boundary, Request r) {
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : latin.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (part.substring(0, head).contains("filename=")) {
                r.files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                r.params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
