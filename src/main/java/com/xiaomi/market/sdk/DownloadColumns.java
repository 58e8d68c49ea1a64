package com.xiaomi.market.sdk;

/**
 * Columns of the update_download table (see DbHelper).
 */
public class DownloadColumns {
    public static final String[] PROJECTION = {
            "package_name", "download_id", "version_code", "apk_url", "apk_hash", "diff_url", "diff_hash"
    };
}
