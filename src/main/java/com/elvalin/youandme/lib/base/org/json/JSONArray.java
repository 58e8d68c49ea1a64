package com.elvalin.youandme.lib.base.org.json;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * An ordered sequence of values (see JSONObject for the value types). Reading text that is not
 * a JSON array throws ParseException; an index out of range or a value of the wrong type throws
 * JSONException.
 */
public class JSONArray {
    private final ArrayList<Object> list = new ArrayList<Object>();

    public JSONArray() {
    }

    public JSONArray(String source) throws ParseException {
        Object value = parse(source);
        if (!(value instanceof JSONArray))
            throw new ParseException("A JSONArray text must start with '['", 0);
        list.addAll(((JSONArray) value).list);
    }

    public JSONArray(Collection<?> values) {
        if (values != null)
            for (Object value : values)
                list.add(wrap(value));
    }

    public int length() {
        return list.size();
    }

    public JSONArray put(Object value) {
        list.add(wrap(value));
        return this;
    }

    public Object opt(int index) {
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    public Object get(int index) {
        Object value = opt(index);
        if (value == null)
            throw new JSONException("JSONArray[" + index + "] not found.");
        return value;
    }

    public String getString(int index) {
        return asString(get(index), "[" + index + "]");
    }

    public int getInt(int index) {
        return (int) asDouble(get(index), "[" + index + "]");
    }

    public JSONObject getJSONObject(int index) {
        Object value = get(index);
        if (value instanceof JSONObject)
            return (JSONObject) value;
        throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
    }

    public JSONArray getJSONArray(int index) {
        Object value = get(index);
        if (value instanceof JSONArray)
            return (JSONArray) value;
        throw new JSONException("JSONArray[" + index + "] is not a JSONArray.");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0)
                sb.append(',');
            writeValue(sb, list.get(i));
        }
        return sb.append(']').toString();
    }

    // ---- shared by JSONObject ----

    /** Parses JSON text into JSONObject, JSONArray or a plain value. */
    static Object parse(String source) throws ParseException {
        if (source == null)
            throw new ParseException("Null JSON text", 0);
        try {
            return fromAndroid(new org.json.JSONTokener(source).nextValue());
        } catch (org.json.JSONException e) {
            throw new ParseException(String.valueOf(e.getMessage()), 0);
        }
    }

    private static Object fromAndroid(Object value) {
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject in = (org.json.JSONObject) value;
            JSONObject out = new JSONObject();
            java.util.Iterator<String> keys = in.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                out.put(key, fromAndroid(in.opt(key)));
            }
            return out;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray in = (org.json.JSONArray) value;
            JSONArray out = new JSONArray();
            for (int i = 0; i < in.length(); i++)
                out.list.add(fromAndroid(in.opt(i)));
            return out;
        }
        if (value == null || value == org.json.JSONObject.NULL)
            return JSONObject.NULL;
        return value;
    }

    static Object wrap(Object value) {
        if (value == null)
            return JSONObject.NULL;
        if (value instanceof JSONObject || value instanceof JSONArray || value == JSONObject.NULL
                || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONString)
            return value;
        if (value instanceof Character)
            return value.toString();
        if (value instanceof Collection)
            return new JSONArray((Collection<?>) value);
        if (value instanceof Map)
            return new JSONObject((Map<?, ?>) value);
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int n = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < n; i++)
                array.put(java.lang.reflect.Array.get(value, i));
            return array;
        }
        return value.toString();
    }

    static String asString(Object value, String where) {
        if (JSONObject.NULL.equals(value))
            throw new JSONException("JSON" + where + " is null.");
        return value.toString();
    }

    static double asDouble(Object value, String where) {
        try {
            if (value instanceof Number)
                return ((Number) value).doubleValue();
            if (value instanceof String)
                return Double.parseDouble(((String) value).trim());
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new JSONException("JSON" + where + " is not a number.");
    }

    static boolean asBoolean(Object value, String where) {
        if (value instanceof Boolean)
            return (Boolean) value;
        if (value instanceof String) {
            if (((String) value).equalsIgnoreCase("true"))
                return true;
            if (((String) value).equalsIgnoreCase("false"))
                return false;
        }
        throw new JSONException("JSON" + where + " is not a Boolean.");
    }

    static String quote(String text) {
        return org.json.JSONObject.quote(text);
    }

    static void writeValue(StringBuilder sb, Object value) {
        if (value == null || JSONObject.NULL.equals(value)) {
            sb.append("null");
        } else if (value instanceof JSONString) {
            sb.append(((JSONString) value).toJSONString());
        } else if (value instanceof Number) {
            Number n = (Number) value;
            double d = n.doubleValue();
            if ((n instanceof Double || n instanceof Float) && d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
                sb.append((long) d);
            else
                sb.append(n.toString());
        } else if (value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray) {
            sb.append(value.toString());
        } else {
            sb.append(quote(value.toString()));
        }
    }
}
