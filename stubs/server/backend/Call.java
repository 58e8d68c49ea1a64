/*
 * Part of the replacement backend (see BackendServer): one API call, with lenient readers for the
 * request fields, the answer being built, and the helpers for files and pushes to the partner.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class Call {

    /** Thrown when the call needs a known caller and memberEncode names nobody: the answer is reason -1. */
    static final class NoCaller extends RuntimeException {
    }

    final BackendServer server;
    final State st;
    final String path;
    final JSONObject in;
    final Map<String, byte[]> parts;
    final JSONObject out;
    final String base;

    Call(BackendServer server, String path, JSONObject in, Map<String, byte[]> parts, JSONObject out, String base) {
        this.server = server;
        this.st = server.state;
        this.path = path;
        this.in = in;
        this.parts = parts;
        this.out = out;
        this.base = base;
    }

    /** The first of the keys that the request holds (any letter case), as text; null if none. */
    String s(String... keys) {
        for (String key : keys) {
            Object v = in.get(key);
            if (v == null) {
                for (String k : in.keySet()) {
                    if (k.equalsIgnoreCase(key)) v = in.get(k);
                }
            }
            if (v != null) return v.toString();
        }
        return null;
    }

    String s(String key, String def) {
        String v = s(key);
        return v == null ? def : v;
    }

    int i(String key, int def) {
        String v = s(key);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long l(String key, long def) {
        String v = s(key);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String key, double def) {
        String v = s(key);
        try {
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The caller, or null before login. */
    State.Account caller() {
        String id = in.getString("memberEncode");
        return id == null ? null : st.users.get(id);
    }

    /** The caller; a call from an unknown memberEncode ends with reason -1. */
    State.Account me() {
        State.Account a = caller();
        if (a == null) throw new NoCaller();
        return a;
    }

    Call reason(int reason) {
        out.put("reason", reason);
        return this;
    }

    Call put(String key, Object value) {
        out.put(key, value);
        return this;
    }

    int reason() {
        return out.getIntValue("reason");
    }

    String fileUrl(String id) {
        return id == null ? null : base + "/files/" + id;
    }

    /** Stores an uploaded part or a Base64 field and answers its URL; null if there is nothing. */
    String storePart(String name, String contentType, String ext) {
        byte[] bytes = parts.get(name);
        return bytes == null ? null : fileUrl(st.storeFile(bytes, contentType, ext));
    }

    String storeBase64(String base64, String contentType, String ext) {
        if (base64 == null || base64.trim().isEmpty()) return null;
        try {
            return st.storeFile(Base64.getMimeDecoder().decode(base64), contentType, ext);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Queues a push for a user (fetched with User/getKVPush) and, when the user is the caller's
     * partner, also puts it into the answer's apnPayload, which the caller's app relays over XMPP.
     */
    JSONObject push(State.Account to, String action, String message, Object appdata) {
        if (to == null) return null;
        JSONObject push = new JSONObject(true);
        push.put("action", action);
        push.put("uid", UUID.randomUUID().toString().replace("-", ""));
        push.put("message", message == null ? "" : message);
        if (appdata != null) push.put("mydata", appdata);
        to.kv.add(push.toJSONString());
        State.Account me = caller();
        if (me != null && to == me.partner()) {
            JSONArray list = out.getJSONArray("apnPayload");
            if (list == null) {
                list = new JSONArray();
                out.put("apnPayload", list);
            }
            list.add(push);
        }
        return push;
    }
}
