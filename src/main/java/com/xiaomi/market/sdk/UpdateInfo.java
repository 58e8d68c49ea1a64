/*
 * Holds one update's metadata, with empty defaults for most of its strings. Instances come only
 * from forPackage, because the constructor is private.
 */
package com.xiaomi.market.sdk;

public class UpdateInfo {
    public String packageName = "";
    public String title = "";
    public int versionCode = 0;
    public String changelog = "";
    public String apkUrl = "";
    public String apkHash = "";

    /**
     * Unlike the other strings, filePath starts as null.
     */
    public String filePath;

    private UpdateInfo() {
    }

    public static UpdateInfo forPackage(String packageName) {
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.packageName = packageName;
        return updateInfo;
    }
}
