package com.xiaomi.market.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A download of the system DownloadManager: its local file path (null while it has none) and
 * whether it finished.
 */
public class FileInfo {
    public String path;
    public boolean successful;

    public static FileInfo queryFile(long downloadId) {
        FileInfo info = new FileInfo();
        Context context = SdkUtils.getContext();
        if (context == null) return info;
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) return info;
        try {
            if (cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null) {
                    info.path = Uri.parse(localUri).getPath();
                }
                info.successful = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        == DownloadManager.STATUS_SUCCESSFUL;
            }
        } finally {
            cursor.close();
        }
        return info;
    }
}
