package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server (every host the app names, path /mobile/&lt;name&gt;), its
 * image host (/img/...) and the Google Maps web services it calls (place autocomplete, place
 * details, reverse geocoding). Plain HTTP on 127.0.0.1:80 and TLS on 127.0.0.1:443, one handler;
 * the API answers over TLS only. The Host header is ignored. State lives in memory, seeded from stubs/seed.json (Store).
 *
 * One server per JVM: Robolectric loads this class again in each sandbox, so every static entry
 * point hands over to the copy the system class loader holds, which owns the server and its state.
 */
public final class StubServer {

    private static Store store;
    private static boolean started;
    private static volatile String failing;

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static void ensureStarted() {
        home("start");
    }

    /** Drops every change and reloads the seed. */
    public static void reset() {
        home("reset");
    }

    /** The last verification code sent by SMS to this number, or null (what the phone would read). */
    public static String lastVerificationCode(String mobile) {
        return (String) home("code", mobile);
    }

    /** Moves an order to "ordered", "in dispatch", "dispatched" or "delivered". */
    public static void setOrderStatus(int orderId, String status) {
        home("order", orderId, status);
    }

    /** Moves an order one step on (ordered, in dispatch, dispatched, delivered); answers the new status name. */
    public static String advanceOrder(int orderId) {
        return (String) home("advance", orderId);
    }

    /** Sets how many units of a menu entry (calendar id) are still for sale. */
    public static void setUnitsLeft(int calendarId, int left) {
        home("stock", calendarId, left);
    }

    /** Fixes the server's clock (open slots, menu day, code expiry); null goes back to the real clock. reset() does too. */
    public static void setNow(java.time.LocalDateTime now) {
        home("now", now);
    }

    /** Wallet balance of the user with this e-mail. */
    public static int balanceOf(String email) {
        return (Integer) home("balance", email);
    }

    /** Adds money to the wallet of the user with this e-mail (a wallet top-up that went through). */
    public static void credit(String email, int amount) {
        home("credit", email, amount);
    }

    /** Id of the newest order of the user with this e-mail, or -1. */
    public static int lastOrderId(String email) {
        return (Integer) home("lastOrder", email);
    }

    /** The next call of /mobile/<name> fails with HTTP 503 and is not carried out, as a server in trouble answers. */
    public static void failNext(String name) {
        home("fail", name);
    }

    /** Sets the app version the server offers (version-check; the seed's is 60) and whether it is forced. */
    public static void setServerVersion(int versionCode, boolean forced) {
        home("version", versionCode, forced);
    }

    /** The status_type the server last got in notification-status-update for this notification id, or null. */
    public static String notificationStatus(String notificationId) {
        return (String) home("notification", notificationId);
    }

    /** What the user with this e-mail sent as feedback (meal ratings and general feedback), as a JSON array. */
    public static String feedbackOf(String email) {
        return (String) home("feedback", email);
    }

    private static Object home(String what, Object... args) {
        try {
            Class<?> home = Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
            if (home != StubServer.class) {
                return home.getMethod("control", String.class, Object[].class).invoke(null, what, args);
            }
        } catch (ClassNotFoundException e) {
            // this copy is the only one
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return control(what, args);
    }

    /** Entry point of the JVM's one copy; use the typed methods above. */
    public static synchronized Object control(String what, Object[] a) {
        if (!started) {
            start();
        }
        synchronized (store) {
            switch (what) {
                case "reset":
                    store = Store.load(seedFile());
                    failing = null;
                    return null;
                case "fail":
                    failing = (String) a[0];
                    return null;
                case "version": {
                    JsonObject v = store.seed.getAsJsonObject("server_version");
                    v.addProperty("version_code", (Integer) a[0]);
                    v.addProperty("forced", (Boolean) a[1]);
                    return null;
                }
                case "notification": {
                    String status = null;
                    for (JsonElement n : store.notifications) {
                        if (a[0].equals(J.s(n.getAsJsonObject(), "notification_id"))) {
                            status = J.s(n.getAsJsonObject(), "status_type");
                        }
                    }
                    return status;
                }
                case "code":
                    return store.smsCodes.get((String) a[0]);
                case "order":
                    store.moveOrder(store.find(store.orders, "order_id", (Integer) a[0]), (String) a[1]);
                    return null;
                case "advance":
                    return store.advanceOrder(store.find(store.orders, "order_id", (Integer) a[0]));
                case "stock": {
                    JsonObject menu = store.find(store.menus, "calendar_id", (Integer) a[0]);
                    menu.addProperty("units_consumed", menu.get("total_units").getAsInt() - (Integer) a[1]);
                    return null;
                }
                case "now":
                    store.clock = (java.time.LocalDateTime) a[0];
                    return null;
                case "balance":
                    return store.find(store.users, "email", (String) a[0]).get("balance").getAsInt();
                case "credit": {
                    JsonObject user = store.find(store.users, "email", (String) a[0]);
                    user.addProperty("balance", user.get("balance").getAsInt() + (Integer) a[1]);
                    return null;
                }
                case "lastOrder": {
                    int id = -1;
                    int user = store.find(store.users, "email", (String) a[0]).get("id").getAsInt();
                    for (JsonElement o : store.orders) {
                        if (o.getAsJsonObject().get("user").getAsInt() == user) {
                            id = Math.max(id, o.getAsJsonObject().get("order_id").getAsInt());
                        }
                    }
                    return id;
                }
                case "feedback": {
                    JsonElement user = store.find(store.users, "email", (String) a[0]).get("id");
                    JsonArray mine = new JsonArray();
                    for (JsonElement f : store.feedback) {
                        if (user.equals(f.getAsJsonObject().get("user"))) {
                            mine.add(f);
                        }
                    }
                    return mine.toString();
                }
                default:
                    return null;
            }
        }
    }

    /** Started from a daemon thread, so that the servers' own threads are daemons too and never keep the JVM up. */
    private static void start() {
        Exception[] failed = new Exception[1];
        Thread starter = new Thread(() -> failed[0] = listen(), "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failed[0] != null || !started) {
            throw new IllegalStateException("stand-in server failed to start", failed[0]);
        }
    }

    private static Exception listen() {
        try {
            store = Store.load(seedFile());
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            started = true;
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    private static Path seedFile() {
        return Paths.get("stubs", "seed.json");
    }

    /** The key pair the build made with keytool (the same file is the clients' trust store). */
    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore", "target/stub-server.p12");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Req req = new Req(ex);
            if (failing != null && path.equals("/mobile/" + failing)) {
                failing = null;
                code = 503;
                body = "Service Unavailable".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/mobile/") && ex instanceof HttpsExchange) {
                body = reply(req, path.substring("/mobile/".length()));
            } else if (path.startsWith("/maps/api/")) {
                synchronized (store) {
                    body = Maps.answer(store, path, req).toString().getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/img/")) {
                type = "image/png";
                body = png(path.hashCode());
            } else {
                code = 404;
                body = "{\"status\":0,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = ("{\"status\":0,\"error_code\":\"500\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Envelope of both client kinds: status 1 with data, else status 0, an error code and a message. */
    private static byte[] reply(Req req, String name) {
        JsonObject out = new JsonObject();
        synchronized (store) {
            req.store = store;
            try {
                JsonElement data = Api.call(name, req);
                if (data instanceof JsonObject && data.getAsJsonObject().has("status")) {
                    out = data.getAsJsonObject();
                } else {
                    out.addProperty("status", 1);
                    out.add("data", data);
                }
            } catch (Api.Fail f) {
                out.addProperty("status", 0);
                out.addProperty("error_code", f.code);
                out.addProperty("message", f.getMessage());
            }
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A small solid-colour PNG whose colour follows the path. */
    static byte[] png(int seed) {
        try {
            int w = 16;
            int h = 16;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(new byte[]{(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed});
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    /** One request: query and form fields in one map, the raw body, and the caller's token. */
    static final class Req {
        final String method;
        final Map<String, String> params = new HashMap<>();
        final String body;
        final String token;
        Store store;
        private Charset charset = StandardCharsets.UTF_8;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            parse(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                // HttpClient 4.0 encodes forms in ISO-8859-1 and says so; OkHttp sends UTF-8
                charset = ct.toUpperCase().contains("ISO-8859-1") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
                parse(body);
            }
            String t = params.get("token");
            for (String h : ex.getRequestHeaders().getOrDefault("X-TOKEN", java.util.Collections.emptyList())) {
                if (t == null || t.isEmpty() || t.equals("null")) {
                    t = h;
                }
            }
            token = t;
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }

        String get(String key) {
            return params.get(key);
        }

        String get(String key, String dflt) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? dflt : v;
        }

        double num(String key) {
            try {
                return Double.parseDouble(params.get(key));
            } catch (RuntimeException e) {
                throw new Api.Fail("400", "Missing or bad value for " + key);
            }
        }

        /** The signed-in user, or a 401 answer (the client then signs out). */
        JsonObject user() {
            JsonObject u = store.userByToken(token);
            if (u == null) {
                throw new Api.Fail("401", "Please sign in again");
            }
            return u;
        }
    }
}
