package com.xiaomi.market.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request to the update server; its query string comes from the QueryParams made for it.
 */
public class Request {
    QueryParams queryParams;
    private final String url;

    public Request(String url) {
        this.url = url;
    }

    /**
     * Returns the response body, or null when the server could not be reached or did not answer
     * 200. One failed attempt is retried once.
     */
    public String get() {
        String target = url;
        if (queryParams != null && !queryParams.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + queryParams;
        }
        BufferResetStream out = new BufferResetStream(this, new ByteArrayOutputStream());
        for (int attempt = 0; attempt < 2; attempt++) {
            out.reset();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    continue;
                }
                InputStream in = conn.getInputStream();
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                return ((ByteArrayOutputStream) out.out).toString("UTF-8");
            } catch (IOException e) {
                // retried once, then given up
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
        return null;
    }
}
