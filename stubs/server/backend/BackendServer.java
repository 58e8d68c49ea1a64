/*
 * Replacement for the app's backend (the server behind ApiClient), for local runs and tests.
 * Plain JDK HTTP server keeping all state in memory (State). Every request is a POST with the form
 * field "data" (or the multipart part "payload") holding the JSON of the params; the caller is the
 * "memberEncode" field. Every answer is a compact JSON object with "action" and an integer "reason".
 * Files (faces, chat pictures and voices) are served back under /files/, help and share pages under /page/.
 * It also starts the photo object store (ObjectStore, TLS) that Setting/sts points the app at.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One API call: the request fields, the caller and the answer being built. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private final HttpServer http;
    private final ObjectStore objectStore;
    final State state;
    private final Map<String, Handler> handlers = new HashMap<>();

    private BackendServer(int port) throws IOException {
        state = new State(Catalogue.load());
        objectStore = ObjectStore.start(0);
        objectStore.setKeyCheck(ak -> {
            synchronized (state) {
                Long expires = state.stsKeys.get(ak);
                return expires != null && expires > System.currentTimeMillis();
            }
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        UserApi.register(handlers);
        ChatApi.register(handlers);
        LoverApi.register(handlers);
        MapApi.register(handlers);
        SettingApi.register(handlers);
        http.start();
        log("backend listening on http://127.0.0.1:" + port() + ", object store on https://" + objectStore.host());
    }

    /**
     * Starts the backend (0 = any free port) and its object store, and points this JVM's
     * javax.net.ssl.trustStore at the object store's certificate (unless a trust store is already set).
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", server.objectStore.trustStore());
            System.setProperty("javax.net.ssl.trustStorePassword", ObjectStore.STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's AppPrefs "backup_api_host" (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public ObjectStore objectStore() {
        return objectStore;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        objectStore.stop();
    }

    /** Test hook: the payment provider confirms an order made through AStore/alipayOrder. */
    public boolean payOrder(String orderId) {
        synchronized (state) {
            State.Order order = state.orders.get(orderId);
            if (order == null) return false;
            order.paid = true;
            return true;
        }
    }

    /** Test hook: the id of the newest order of the user with this phone, or null. */
    public String lastOrderId(String phone) {
        synchronized (state) {
            State.Account a = state.byPhone(phone);
            return a == null ? null : a.lastOrderId;
        }
    }

    /** Test hook: the last SMS code issued for a phone (also printed to the log), or null. */
    public String smsCode(String phone) {
        synchronized (state) {
            State.Code code = state.codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    /** Test hook: publishes a newer app version, offered by Setting/upgradeAppNewV2 to older callers. */
    public void publishUpgrade(int versionCode, String title, String body, boolean force) {
        synchronized (state) {
            state.upgradeVersion = versionCode;
            state.upgradeTitle = title;
            state.upgradeBody = body;
            state.upgradeForce = force;
        }
    }

    /** Test hook: the user id for a phone, or null. */
    public String userId(String phone) {
        synchronized (state) {
            State.Account a = state.byPhone(phone);
            return a == null ? null : a.id;
        }
    }

    /** Test hook: moves an account's registration, and so the start of its trial, this many days back. */
    public void registeredDaysAgo(String phone, int days) {
        synchronized (state) {
            state.byPhone(phone).regTime -= days * State.DAY;
        }
    }

    /** Test hook: pairs two registered accounts, as an accepted invitation would. */
    public void pair(String phoneA, String phoneB) {
        synchronized (state) {
            state.pair(state.byPhone(phoneA), state.byPhone(phoneB));
        }
    }

    /**
     * Test hook: the partner's app-usage list of a day, as the usage collector of the partner's
     * phone (not part of this tree) would publish it; served at appusage/<user id>/<yyyyMMdd>.json.
     */
    public void publishAppUsage(String phone, String day, String json) {
        synchronized (state) {
            State.StoredFile f = new State.StoredFile();
            f.bytes = json.getBytes(StandardCharsets.UTF_8);
            f.contentType = "application/json";
            state.files.put("appusage/" + state.byPhone(phone).id + "/" + day + ".json", f);
        }
    }

    static void log(String msg) {
        System.out.println("[backend] " + msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // "//IM/getPlaySource" arrives parsed as authority "IM" and path "/getPlaySource"
            String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                    + uri.getPath();
            path = path.replaceAll("/{2,}", "/");
            if (path.startsWith("/")) path = path.substring(1);
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
            } else if (path.startsWith("appusage/")) {
                serveFile(ex, path);
            } else if (path.startsWith("page/") || path.equals("api/app/get_faqs.json")) {
                servePage(ex, path);
            } else {
                serveApi(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String path) throws Exception {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parts = Multipart.parse(body, type);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    parts.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        byte[] json = parts.containsKey("payload") ? parts.get("payload") : parts.get("data");
        JSONObject data = json == null ? new JSONObject() : JSON.parseObject(new String(json, StandardCharsets.UTF_8));
        if (data == null) data = new JSONObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && !data.containsKey(pair.substring(0, eq))) {
                    data.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());

        JSONObject out = new JSONObject(true);
        out.put("action", path);
        out.put("reason", 1);
        Handler handler = handlers.get(path);
        synchronized (state) {
            Call call = new Call(this, path, data, parts, out, base);
            State.Account caller = call.caller();
            if (caller != null && data.getString("version") != null) caller.version = data.getString("version");
            if (caller != null && data.getString("os") != null) caller.os = data.getString("os");
            if (handler == null) {
                log("unknown path " + path);
                out.put("reason", -1);
            } else {
                try {
                    handler.handle(call);
                } catch (Call.NoCaller e) {
                    out.put("reason", -1);
                }
            }
        }
        String text = JSON.toJSONString(out);
        log(path + " " + data.getString("memberEncode") + " -> " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        State.StoredFile f;
        synchronized (state) {
            f = state.files.get(id);
        }
        if (f == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.contentType, f.bytes);
        }
    }

    private void servePage(HttpExchange ex, String path) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        if (path.equals("api/app/get_faqs.json")) {
            send(ex, 200, "application/json", ("{\"url\":\"" + base + "/page/faq\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.substring(5);
        if (name.startsWith("img/")) {
            byte[] png;
            synchronized (state) {
                png = state.files.get(state.placeholderImage(name.substring(4))).bytes;
            }
            send(ex, 200, "image/png", png);
            return;
        }
        String title = state.catalogue.pageTitle(name);
        String text = title == null ? null : state.catalogue.pageText(name);
        String query = ex.getRequestURI().getQuery();
        if (name.equals("item")) {
            // a shop item's page (a category row's url, a search result's openIID): the catalogue's item of that id
            for (Object o : state.catalogue.list("items", base)) {
                JSONObject item = (JSONObject) o;
                if (("id=" + item.getString("openIID")).equals(query)) {
                    title = item.getString("title");
                    text = "¥" + item.getString("zkPrice") + " " + item.getString("location");
                }
            }
        }
        if (title == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p>"
                + (query != null ? "<p>" + query.replace("<", "&lt;") + "</p>" : "") + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = bytes == null || bytes.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, empty ? -1 : bytes.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /** Standalone run: java ... backend.BackendServer [port] (default 8080). */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backup_api_host=" + server.baseUrl());
        System.out.println("javax.net.ssl.trustStore=" + server.objectStore.trustStore()
                + " (password " + ObjectStore.STORE_PASSWORD + ")");
    }
}
