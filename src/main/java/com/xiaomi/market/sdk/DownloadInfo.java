package com.xiaomi.market.sdk;

/**
 * The download recorded for an update (a row of the update_download table).
 */
public class DownloadInfo {
    public int versionCode;
    public String apkUrl;
    public String apkHash;
    public String diffUrl;
    public String diffHash;
}
