package com.elvalin.youandme.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Names the vendor system (ROM) the app runs on and its version, from the system properties each
 * vendor sets. Anything unrecognised is reported as plain "android" with the Android release.
 */
public class RomInfoProvider {

    public static class RomInfo {
        private final String romName;
        private final String romVersion;

        public RomInfo(String romName, String romVersion) {
            this.romName = romName;
            this.romVersion = romVersion;
        }

        public String getRomName() {
            return romName;
        }

        public String getRomVersion() {
            return romVersion;
        }
    }

    /** Property that names each ROM's version, by ROM name. */
    private static final String[][] ROM_PROPERTIES = {
            {"miui", "ro.miui.ui.version.name"},
            {"emui", "ro.build.version.emui"},
            {"magicui", "ro.build.version.magic"},
            {"coloros", "ro.build.version.opporom"},
            {"funtouch", "ro.vivo.os.version"},
            {"smartisan", "ro.smartisan.version"},
    };

    private static RomInfo romInfo;

    public static synchronized RomInfo getRomInfo() {
        if (romInfo == null) {
            romInfo = detect();
        }
        return romInfo;
    }

    private static RomInfo detect() {
        if (DeviceUtils.isHarmonyOs()) {
            return new RomInfo("harmony", getSystemProperty("hw_sc.build.platform.version"));
        }
        for (String[] rom : ROM_PROPERTIES) {
            String version = getSystemProperty(rom[1]);
            if (!TextUtils.isEmpty(version)) {
                return new RomInfo(rom[0], version);
            }
        }
        String display = DeviceUtils.getDisplayId();
        if (display != null && display.toLowerCase().contains("flyme")) {
            return new RomInfo("flyme", display);
        }
        return new RomInfo("android", Build.VERSION.RELEASE);
    }

    /** The property's value, or "" when it is unset or cannot be read. */
    static String getSystemProperty(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(null, name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
