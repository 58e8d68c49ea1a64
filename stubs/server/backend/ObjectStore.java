/*
 * Replacement for the photo object store that the app's OSS SDK talks to (see BackendServer):
 * PutObject, GetObject (an image-processing suffix "@..." on the key serves the stored object),
 * HeadObject, DeleteObject and ListObjects on one bucket, path style (/bucket/key, as the SDK
 * addresses an IP endpoint), virtual-host style (Host: bucket.host) or CNAME style (/key), with ETag and x-oss-request-id on every answer and OSS XML errors.
 * Requests must carry "Authorization: OSS <ak>:..." with a key issued by Setting/sts (the signature
 * itself is not checked). Served over TLS by the JDK's HttpsServer with a self-signed certificate
 * made at start by keytool; trustStore() is a PKCS12 trust store holding that certificate only.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ObjectStore {
    public static final String BUCKET = "youandme-photos";
    public static final String STORE_PASSWORD = "changeit";

    private static final class StoredObject {
        byte[] bytes;
        String contentType, etag;
        Date modified;
    }

    private final HttpsServer https;
    private final File dir;
    private final Map<String, StoredObject> objects = new TreeMap<>();
    private volatile Predicate<String> keyCheck = ak -> true;

    private ObjectStore(int port) throws IOException {
        dir = Files.createTempDirectory("ym-objectstore").toFile();
        File keyStore = new File(dir, "server.p12");
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "objectstore", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                    "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
                    "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
            byte[] output = BackendServer.readAll(p.getInputStream());
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("objectstore", ks.getCertificate("objectstore"));
            try (OutputStream out = new FileOutputStream(trustStore())) {
                trust.store(out, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(this::deleteFiles));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /** Starts the store on a port (0 = any free port). */
    public static ObjectStore start(int port) throws IOException {
        return new ObjectStore(port);
    }

    /** Accepts only requests whose access key passes this check (the backend's issued keys). */
    void setKeyCheck(Predicate<String> check) {
        keyCheck = check;
    }

    public int port() {
        return https.getAddress().getPort();
    }

    /** host:port without scheme, as Setting/sts hands it to the app (a name: the OSS SDK refuses https to an IP). */
    public String host() {
        return "localhost:" + port();
    }

    /** The PKCS12 trust store (password STORE_PASSWORD) for javax.net.ssl.trustStore. */
    public String trustStore() {
        return new File(dir, "trust.p12").getPath();
    }

    /** The stored bytes of an object, or null (for tests). */
    public synchronized byte[] object(String key) {
        StoredObject o = objects.get(key);
        return o == null ? null : o.bytes;
    }

    public void stop() {
        https.stop(0);
        ((ExecutorService) https.getExecutor()).shutdownNow();
        deleteFiles();
    }

    private void deleteFiles() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
        dir.delete();
    }

    private void serve(HttpExchange ex) throws IOException {
        String requestId = State.hex(12).toUpperCase(Locale.ROOT);
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8");
            String key;
            if (host != null && host.startsWith(BUCKET + ".")) {
                key = path.length() > 1 ? path.substring(1) : "";
            } else if (path.startsWith("/" + BUCKET + "/") || path.equals("/" + BUCKET)) {
                key = path.length() > BUCKET.length() + 2 ? path.substring(BUCKET.length() + 2) : "";
            } else {
                // a host name the SDK takes for a CNAME of the bucket: the path is the key
                key = path.length() > 1 ? path.substring(1) : "";
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String ak = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4 ? auth.substring(4, auth.indexOf(':')) : null;
            if (ak == null || !keyCheck.test(ak)) {
                error(ex, 403, "AccessDenied", "The access key is not valid.", requestId);
            } else if (key.isEmpty() && "GET".equals(ex.getRequestMethod())) {
                list(ex);
            } else {
                object(ex, key, requestId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, 500, "InternalError", String.valueOf(e), requestId);
        } finally {
            ex.close();
        }
    }

    private void object(HttpExchange ex, String key, String requestId) throws Exception {
        String method = ex.getRequestMethod();
        if ("PUT".equals(method)) {
            StoredObject o = new StoredObject();
            o.bytes = BackendServer.readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            o.contentType = type != null ? type : "application/octet-stream";
            o.etag = "\"" + hex(MessageDigest.getInstance("MD5").digest(o.bytes)) + "\"";
            o.modified = new Date();
            synchronized (this) {
                objects.put(key, o);
            }
            BackendServer.log("object store: put " + key + " (" + o.bytes.length + " bytes)");
            ex.getResponseHeaders().set("ETag", o.etag);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        StoredObject o;
        synchronized (this) {
            o = objects.get(key);
            if (o == null && key.contains("@")) o = objects.get(key.substring(0, key.indexOf('@')));
            if (o != null && "DELETE".equals(method)) objects.values().remove(o);
        }
        if ("DELETE".equals(method)) {
            ex.sendResponseHeaders(204, -1);
        } else if (o == null) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId);
        } else {
            ex.getResponseHeaders().set("ETag", o.etag);
            ex.getResponseHeaders().set("Content-Type", o.contentType);
            ex.getResponseHeaders().set("Last-Modified", httpDate(o.modified));
            if ("HEAD".equals(method)) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(o.bytes.length));
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, o.bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(o.bytes);
                }
            }
        }
    }

    private void list(HttpExchange ex) throws IOException {
        Map<String, String> q = new TreeMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String prefix = q.getOrDefault("prefix", ""), marker = q.getOrDefault("marker", "");
        int max = Integer.parseInt(q.getOrDefault("max-keys", "100"));
        StringBuilder items = new StringBuilder();
        int n = 0;
        boolean truncated = false;
        String last = "";
        synchronized (this) {
            for (Map.Entry<String, StoredObject> e : objects.entrySet()) {
                if (!e.getKey().startsWith(prefix) || e.getKey().compareTo(marker) <= 0) continue;
                if (n == max) {
                    truncated = true;
                    break;
                }
                n++;
                last = e.getKey();
                items.append("<Contents><Key>").append(xml(e.getKey())).append("</Key><LastModified>")
                        .append(isoDate(e.getValue().modified)).append("</LastModified><ETag>").append(xml(e.getValue().etag))
                        .append("</ETag><Type>Normal</Type><Size>").append(e.getValue().bytes.length)
                        .append("</Size><StorageClass>Standard</StorageClass><Owner><ID>0</ID><DisplayName>0</DisplayName></Owner></Contents>");
            }
        }
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>" + BUCKET + "</Name><Prefix>" + xml(prefix)
                + "</Prefix><Marker>" + xml(marker) + "</Marker><MaxKeys>" + max + "</MaxKeys><Delimiter></Delimiter><IsTruncated>"
                + truncated + "</IsTruncated>" + (truncated ? "<NextMarker>" + xml(last) + "</NextMarker>" : "") + items + "</ListBucketResult>";
        BackendServer.send(ex, 200, "application/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int status, String code, String message, String requestId) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + xml(message)
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + host() + "</HostId></Error>";
        BackendServer.send(ex, status, "application/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    private static String httpDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(d);
    }

    private static String isoDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(d);
    }
}
