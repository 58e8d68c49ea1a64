/*
 * Application class that publishes a static instance and builds fragment class names from host
 * strings. For example, getDefaultHostBy("a.youandme") gives "a.youandme.fragment.GDMapFragment",
 * and a host ending in ".im" gets "fragment.IMFragment" appended.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.app.Application;

/**
 * 基础的Application
 */
public class DevApplication extends Application {

    private static DevApplication instance;
    public static final String PRIMARY_SCHEME = "hkx4youandme";

    public static DevApplication instance() {
        // instance() creates a plain object only if it is called before onCreate has stored the
        // running application.
        if (null == instance)
            instance = new DevApplication();
        return instance;
    }

    public String getDefaultHostBy(final String host) {
        String defaultFragment = null;
        if (host.endsWith(".youandme"))
            defaultFragment = getFragmentByHost("GDMap");
        else if (host.endsWith(".im"))
            defaultFragment = getFragmentByHost("IM");

        return host + "." + defaultFragment;
    }

    public String getFragmentByHost(final String host) {
        return "fragment" + "." + host + "Fragment";
    }

    public void putKey(final String key) {

    }

    @Override
    public void onCreate() {
        instance = DevApplication.this;
        super.onCreate();
    }

    public final static String badiuMapKey = "YOUR_BAIDU_MAP_KEY";

}
