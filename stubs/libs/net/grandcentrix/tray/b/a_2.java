// Stand-in for the Tray preferences library (net.grandcentrix.tray): the preference base class.
// One module is one SharedPreferences file; like Tray, every value is kept as text and converted
// when read, so a value written as int can be read as long, and so on.
package net.grandcentrix.tray.b;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class a_2 implements d_2 {
    private final SharedPreferences storage;

    protected a_2(Context context, String module, int version) {
        String name = "tray_" + module.replaceAll("[^A-Za-z0-9._-]", "_");
        storage = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        if (storage.getInt("__tray_version", 0) != version)
            storage.edit().putInt("__tray_version", version).apply();
    }

    private String read(String key) {
        return key == null ? null : storage.getString(key, null);
    }

    private boolean write(String key, String value) {
        if (key == null)
            return false;
        if (value == null)
            return storage.edit().remove(key).commit();
        return storage.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        String value = read(key);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = read(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String key, int defaultValue) {
        String value = read(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = read(key);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        String value = read(key);
        try {
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean put(String key, String value) {
        return write(key, value);
    }

    public boolean put(String key, boolean value) {
        return write(key, String.valueOf(value));
    }

    public boolean put(String key, int value) {
        return write(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return write(key, String.valueOf(value));
    }

    public boolean put(String key, float value) {
        return write(key, String.valueOf(value));
    }

    public boolean remove(String key) {
        return key != null && storage.edit().remove(key).commit();
    }

    @Override
    public String y(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    @Override
    public boolean p(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    @Override
    public int t(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    @Override
    public long v(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    @Override
    public boolean k(String key, String value) {
        return put(key, value);
    }

    @Override
    public boolean l(String key, boolean value) {
        return put(key, value);
    }

    @Override
    public boolean i(String key, int value) {
        return put(key, value);
    }

    @Override
    public boolean j(String key, long value) {
        return put(key, value);
    }

    @Override
    public boolean n(String key) {
        return remove(key);
    }
}
