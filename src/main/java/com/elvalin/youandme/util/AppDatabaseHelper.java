/*
 * Owns the app's local SQLite database at schema version 6 and builds or migrates every table in
 * it. A fresh install goes through onCreate, which builds the final schema directly. An existing
 * install goes through onUpgrade, which replays each later version's steps in order, starting from
 * the stored version. Every table and index step uses IF NOT EXISTS, so running it on a database
 * that already has that object leaves the object unchanged. The UTC column step is the exception:
 * ALTER TABLE ADD COLUMN fails if the column exists, so it must run exactly once per database and
 * after the roadpath tables exist.
 */
package com.elvalin.youandme.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper
{

    public AppDatabaseHelper(Context context)
    {
        // Version 6 is the target schema. Raising it makes SQLiteOpenHelper call onUpgrade with
        // the stored version, so each new schema step needs a matching new case at the end of the
        // switch and a call in onCreate.
        super(context, "youandme.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // A new database gets every table created here in one pass, so this list must stay equal
        // to the sum of all upgrade steps.
        createTableMessage(db);
        createTableDiary(db);
        createTableLocalHistory(db);

        createTablePoiCollections(db);
        createTableCustomPush(db);

        createTablePhoto(db);

        createProductSearch(db);

        createRoadpathResultTables(db);
        // The UTC columns are added by ALTER instead of being written into the CREATE statement.
        // This keeps fresh and upgraded databases identical, and it must follow
        // createRoadpathResultTables because it alters that table.
        addRoadpathUtcColumns(db);
        createLocationCacheTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // 从旧版本开始依次执行后续各版本的升级
        switch (oldVersion)
        {
            // The cases have no break, so execution falls through. For example, oldVersion 3 runs
            // cases 3, 4 and 5: roadpath tables, then UTC columns, then the location cache. Case 1
            // does not create the message table, so a version-1 database is expected to have it
            // already.
            case 1:
                createTableDiary(db);
                createTableLocalHistory(db);
                createTablePoiCollections(db);
                createTableCustomPush(db);
            case 2:
                createTablePhoto(db);
                // adding productSearch table
                createProductSearch(db);
            case 3:
                createRoadpathResultTables(db);
            // Only databases stored at version 4 or lower reach this ALTER. A version-5 database
            // already has the columns and would fail here.
            case 4:
                addRoadpathUtcColumns(db);
            case 5:
                createLocationCacheTable(db);
        }
    }

    private void createRoadpathResultTables(SQLiteDatabase db) {
        // Each row pairs path fields with one point's fields, so a path with several points
        // repeats its path values across rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS iy_roadpath_pre_upload ("
                + "  upload_id integer PRIMARY KEY AUTOINCREMENT NOT NULL," + "  path_create_time integer NOT NULL,"
                + "  path_end_time integer NOT NULL," + "  path_type integer NOT NULL,"
                + "  path_vihicle integer NOT NULL," + "  place_name varchar(52) NOT NULL,"
                + "  path_owner varchar(32) NOT NULL," + "  path_receiver varchar(32) NOT NULL,"
                + "  path_id varchar(32) NOT NULL," + "  point_lat double NOT NULL,"
                + "  point_lng double NOT NULL," + "  point_start_time integer NOT NULL,"
                + "  point_end_time integer NOT NULL," + "point_count integer NOT NULL,"
                + "point_id varchar(32) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS iy_roadpath_remote ("
                + " upload_id integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " path_id varchar(32) NOT NULL," + " path_crtime int(10) NOT NULL,"
                + " path_etime int(10) NOT NULL," + " path_owner varchar(32) NOT NULL,"
                + " path_receiver varchar(32) NOT NULL," + " point_lat double NOT NULL,"
                + " point_lng double NOT NULL," + " point_stime int(10) NOT NULL,"
                + " point_size int(11) NOT NULL," + "point_id varchar(32) NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS"
                + " idx_roadpath_remote_recv ON iy_roadpath_remote (path_receiver ASC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS"
                + " idx_roadpath_remote_path_crtime ON iy_roadpath_remote (path_crtime DESC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS"
                + " idx_roadpath_remote_point_stime ON iy_roadpath_remote (point_stime ASC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS"
                + " idx_roadpath_remote_owner ON iy_roadpath_remote (path_owner ASC)");
        // Being unique, point_id allows one row per point id, so a plain insert of an already
        // stored point fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS"
                + " idx_roadpath_remote_point_id ON iy_roadpath_remote (point_id)");
    }

    private void addRoadpathUtcColumns(SQLiteDatabase db) {
        // DEFAULT 0 gives rows that existed before the upgrade a value of 0 in both new columns.
        db.execSQL("ALTER TABLE iy_roadpath_pre_upload ADD COLUMN utc_diff INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE iy_roadpath_pre_upload ADD COLUMN utc_on INTEGER DEFAULT 0");
    }

    private void createProductSearch(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS productSearch(id INTEGER PRIMARY KEY AUTOINCREMENT,user TEXT,product TEXT)");
    }

    private void createTablePhoto(SQLiteDatabase db) {
        // photoid is UNIQUE, so a second row with the same photo id is rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS photolist(id INTEGER PRIMARY KEY AUTOINCREMENT,photoid TEXT UNIQUE,address TEXT,time TEXT,image TEXT,thumb TEXT,fileobject TEXT,iscache TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS photoextralist(id INTEGER PRIMARY KEY AUTOINCREMENT,address TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS photokeyvalue(id INTEGER PRIMARY KEY AUTOINCREMENT,key TEXT,value TEXT)");
    }

    private void createTableCustomPush(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pushMessage(id INTEGER PRIMARY KEY AUTOINCREMENT,action TEXT)");// 消息表
    }

    private void createTableDiary(SQLiteDatabase db) {
        // The diary tables declare no primary key or unique column, so nothing at the schema level
        // stops duplicate diaryId rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS diaryListInfo (diaryId TEXT,creator TEXT,reader TEXT,weather TEXT,diaryTime TEXT,updateTime TEXT,summary TEXT,read TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS diaryInfo (diaryId TEXT,body TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS diaryDraft (id INTEGER PRIMARY KEY AUTOINCREMENT,user TEXT,body TEXT,weather TEXT,diaryTime TEXT,updateTime TEXT,diaryId TEXT)");
    }

    private void createTablePoiCollections(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS poiCollections(id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,name TEXT,address TEXT,lat TEXT,lng TEXT,identify TEXT)");// POI
    }

    private void createTableLocalHistory(SQLiteDatabase db) {
        // 本地存储历史纪录
        db.execSQL("CREATE TABLE IF NOT EXISTS localHistory(id INTEGER PRIMARY KEY AUTOINCREMENT,user TEXT,body TEXT,historycon TEXT,address TEXT,land TEXT,lent TEXT,uid TEXT)");
    }

    private void createTableMessage(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT,body TEXT,sender TEXT,receiver TEXT,state INTEGER,latitude DOUBLE,longitude DOUBLE,timestamp TEXT,message_id TEXT,type integer DEFAULT 0,image text,thumb text)");
    }

    private void createLocationCacheTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ih_location_cache (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "lat REAL NOT NULL," +
                "lng REAL NOT NULL," +
                "country TEXT," +
                "province TEXT," +
                "city TEXT," +
                "district TEXT," +
                "township TEXT," +
                "street TEXT," +
                "street_num TEXT," +
                "format_address TEXT," +
                "poi_name TEXT," +
                "aoi_name TEXT," +
                "create_time INTEGER" +
                ")");
        // The unique (lat, lng) index allows one cached address per exact coordinate pair; REAL
        // values must match exactly to count as the same pair.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_location_cache_latlng ON ih_location_cache (lat, lng)");
    }
}
