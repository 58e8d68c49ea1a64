package com.xiaomi.market.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database: one update_download row per package, naming the download of its update.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, "xiaomi_market_sdk.db", null, 1);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE update_download (package_name TEXT PRIMARY KEY, download_id INTEGER,"
                + " version_code INTEGER, apk_url TEXT, apk_hash TEXT, diff_url TEXT, diff_hash TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static void saveDownload(Context context, String packageName, long downloadId, DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("download_id", downloadId);
        values.put("version_code", info.versionCode);
        values.put("apk_url", info.apkUrl);
        values.put("apk_hash", info.apkHash);
        values.put("diff_url", info.diffUrl);
        values.put("diff_hash", info.diffHash);
        getDatabase(context).insertWithOnConflict("update_download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
