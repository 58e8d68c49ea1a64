/*
 * Reads device information by reflection on platform classes that are not public API: the build
 * display id through the hidden SystemProperties getter, and whether the BuildEx OS brand reports
 * harmony.
 */
package com.elvalin.youandme.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public final class DeviceUtils {

    public static String getDisplayId() {

        return getSystemProperty("ro.build.display.id", "");
    }

    private static String getSystemProperty(String propName, String defaultValue) {
    	
        // Any failure or an empty result falls back to defaultValue, so getDisplayId returns an
        // empty string rather than null.
        String value = defaultValue;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            value = (String) method.invoke(clazz, new Object[] { propName } );
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = defaultValue;
        } 
        return value;
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // Any reflection failure yields false, including the class being absent; a null brand
            // also ends in the catch, because toString throws.
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Exception e) {
        }
        return false;
    }


}
