/*
 * Base for the config classes. It opens the app's private "youandme" preferences file through the
 * application context, builds prefixed keys and offers typed get and put helpers. Reads go
 * straight to the file. Puts only stage into the editor that BeginEditor creates, so BeginEditor
 * must come first, and the caller must commit or apply that editor afterwards.
 */
package com.elvalin.youandme.lib.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;

public abstract class BaseConfig {
    protected Context context;
    protected SharedPreferences.Editor editorNew;
    protected final String key = "key_user_";

    /**
     * Each call makes a new editor and hands it to the put helpers; writes staged in an earlier
     * editor are saved only through that earlier object.
     */
    public SharedPreferences.Editor BeginEditor() {

        return editorNew = MyApplication.instance().getApplicationContext()
                .getSharedPreferences("youandme", Context.MODE_PRIVATE).edit();
    }

    public SharedPreferences getPreference() {
        return MyApplication.instance().getApplicationContext()
                .getSharedPreferences("youandme", Context.MODE_PRIVATE);
    }

    /**
     * Reads the raw key with no prefix, such as "my_user_id"; a null key returns null without
     * touching the preferences.
     */
    public String getEditorString(String key) {
        if (key != null) {
            return getPreference().getString(key, null);
        } else {
            return null;
        }
    }

    public String getEditorString(String key, String module) {
        if (key != null) {
            return getPreference().getString(getKey(key, module), null);
        } else {
            return null;
        }
    }

    /**
     * Doubles are kept as strings since SharedPreferences has no double type; a missing key parses
     * "0" to 0.0, and a non-numeric stored string makes Double.valueOf throw
     * NumberFormatException.
     */
    public double getEditorDouble(String key, String module) {
        if (key != null) {
            return Double.valueOf(getPreference().getString(getKey(key, module), "0"));
        } else {
            return 0d;
        }
    }

    public int getEditorInt(String key, String module) {
        if (key != null) {
            return getPreference().getInt(getKey(key, module), 0);
        } else {
            return 0;
        }
    }

    public float getEditorFloat(String key, String module) {

        return (float) 0.0;

    }

    public boolean getEditorBoolean(String key, String module) {
        if (key != null) {
            return getPreference().getBoolean(getKey(key, module), false);
        } else {
            return false;
        }
    }

    /**
     * Each put helper does nothing when the key is null or BeginEditor has not been called yet.
     */
    public void putEditorDouble(String key, double value, String name) {
        if (key != null && editorNew != null) {
            editorNew.putString(getKey(key, name), String.valueOf(value));
        }

    }

    public void putEditorFloat(String key, float value, String name) {
        if (key != null && editorNew != null) {
            editorNew.putString(getKey(key, name), String.valueOf(value));
        }

    }

    public void putEditorInt(String key, int value, String name) {

        if (key != null && editorNew != null) {
            editorNew.putInt(getKey(key, name), value);
        }
    }

    public void putEditorString(String key, String value, String name) {

        if (key != null && editorNew != null) {
            editorNew.putString(getKey(key, name), value);
        }

    }

    public void putEditorBoolean(String key, boolean value, String name) {
        if (key != null && editorNew != null) {
            editorNew.putBoolean(getKey(key, name), value);
        }

    }

    public void setKey(String key) {

    }

    public String getKey() {
        return key;
    }

    /**
     * Joins prefix, module and name: key "udid" in module "youandme" becomes
     * "key_user_youandme_udid". this.key here is always BaseConfig's own field, even when a
     * subclass declares a field of the same name.
     */
    public String getKey(String key, String module) {

        return this.key + module + "_" + key;

    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SharedPreferences.Editor getEditorNew() {
        return editorNew;
    }

    public void setEditorNew(SharedPreferences.Editor editorNew) {
        this.editorNew = editorNew;
    }

}
