package com.elvalin.youandme.lib.base.org.json;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An unordered set of name/value pairs (insertion order is kept when written). Values are
 * Boolean, Number, String, JSONObject, JSONArray or NULL. Reading text that is not a JSON object
 * throws ParseException; a missing name or a value of the wrong type throws JSONException.
 * Numeric strings are accepted where numbers are asked for.
 */
public class JSONObject {
    /** The JSON null value. */
    public static final Object NULL = new Object() {
        @Override
        public boolean equals(Object o) {
            return o == null || o == this;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

    public JSONObject() {
    }

    public JSONObject(String source) throws ParseException {
        Object value = JSONArray.parse(source);
        if (!(value instanceof JSONObject))
            throw new ParseException("A JSONObject text must begin with '{'", 0);
        map.putAll(((JSONObject) value).map);
    }

    public JSONObject(Map<?, ?> values) {
        if (values != null)
            for (Map.Entry<?, ?> e : values.entrySet())
                if (e.getValue() != null)
                    map.put(String.valueOf(e.getKey()), JSONArray.wrap(e.getValue()));
    }

    public JSONObject put(String key, Object value) {
        if (key == null)
            throw new JSONException("Null key.");
        if (value == null)
            map.remove(key);
        else
            map.put(key, JSONArray.wrap(value));
        return this;
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }

    public boolean isNull(String key) {
        return NULL.equals(map.get(key));
    }

    public Object opt(String key) {
        return key == null ? null : map.get(key);
    }

    public Object get(String key) {
        Object value = opt(key);
        if (value == null)
            throw new JSONException("JSONObject[" + JSONArray.quote(key) + "] not found.");
        return value;
    }

    public String getString(String key) {
        return JSONArray.asString(get(key), key);
    }

    public int getInt(String key) {
        return (int) JSONArray.asDouble(get(key), key);
    }

    public double getDouble(String key) {
        return JSONArray.asDouble(get(key), key);
    }

    public boolean getBoolean(String key) {
        return JSONArray.asBoolean(get(key), key);
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value instanceof JSONObject)
            return (JSONObject) value;
        throw new JSONException("JSONObject[" + JSONArray.quote(key) + "] is not a JSONObject.");
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray)
            return (JSONArray) value;
        throw new JSONException("JSONObject[" + JSONArray.quote(key) + "] is not a JSONArray.");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (!first)
                sb.append(',');
            first = false;
            sb.append(JSONArray.quote(e.getKey())).append(':');
            JSONArray.writeValue(sb, e.getValue());
        }
        return sb.append('}').toString();
    }
}
