/*
 * Collects query parameters in a map sorted by key and renders them as a URL-encoded key=value
 * string joined by '&'. By default the instance registers itself on the given Request.
 */
package com.xiaomi.market.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * Helper for build query params.
 */
public class  QueryParams {
    private TreeMap params = new TreeMap();

    public QueryParams(Request request) {
        this(request, true);
    }

    public QueryParams(Request request, boolean addToRequest) {
        if (addToRequest) {
            request.queryParams = this;
        }
    }

    public QueryParams addParam(String key, String value) {
        // Null values become empty strings, so toString never encodes null; a duplicate key
        // replaces the earlier value.
        if (value == null) {
            value = "";
        }
        params.put(key, value);
        return this;
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    @Override
    public String toString() {
        if (params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : params.keySet()) {
            String key = (String)o;
            // Keys are appended raw; only values are URL-encoded, as UTF-8.
            sb.append(key).append("=");
            try {
                sb.append(URLEncoder.encode((String)params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            sb.append("&");
        }
        // Drops the trailing '&'; for example {a=1, b=x y} gives a=1&b=x+y.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
