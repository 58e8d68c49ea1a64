/*
 * Keeps road path points in the local iy_roadpath_pre_upload table, one row per point, with the
 * path's fields repeated on each row. It reads rows back for recent paths and deletes them by
 * upload_id. A single lazily created instance shares one DatabaseManager. Each method opens the
 * database, does its work and releases the helper in finally. Errors are printed and swallowed, so
 * callers get an empty list or no rows written rather than an exception.
 */
package com.elvalin.youandme.util.roadpath;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.util.CursorReader;
import com.elvalin.youandme.util.DatabaseManager;
import com.elvalin.youandme.util.DateUtils;

import java.util.ArrayList;

public class RoadPathDao {

    public static RoadPathDao instance = null;
    private DatabaseManager dbHelper;

    public RoadPathDao() {
        super();
        this.dbHelper = new DatabaseManager(MyApplication.instance());
    }

    public static RoadPathDao getInstance() {
        if (instance == null) {
            instance = new RoadPathDao();
        }
        return instance;
    }

    /**
     * All rows of the path go in one transaction. After an exception none are kept, because
     * endTransaction without setTransactionSuccessful rolls back.
     */
    public void insertPoints(RoadPath path) {
        SQLiteDatabase db = this.dbHelper.open();
        try {
            db.beginTransaction();
            // Flags the path as carrying a UTC offset and stores the device's current time zone
            // offset, in seconds, on every row.
            path.utcOn=1;
            int offset=DateUtils.getTimeZoneOffsetSeconds();
            path.utcDiff= offset;
            for (int i = 0; i < path.points.size(); i++) {
                RoadPoint point = (RoadPoint) path.points.get(i);
                // point_start_time takes the point's recording time and point_end_time takes its
                // stayStart; point_count is the path's count at the moment of saving.
                db.execSQL("insert into iy_roadpath_pre_upload(path_id,path_create_time,path_end_time,path_type,path_vihicle,place_name,path_owner,path_receiver,point_lat,point_lng,point_start_time,point_end_time,point_count,point_id,utc_on,utc_diff) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{path.pathId, path.createTime, path.endTime, path.type, path.vehicle, path.placeName, path.owner, path.receiver, point.fix.point.latitude, point.fix.point.longitude, point.time, point.stayStart, path.pointCount, point.id,path.utcOn,path.utcDiff});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
            this.dbHelper.release();
        }
    }

    public void dropTable(String tableName) {
    }

    public ArrayList queryRecentPaths(int maxNumPaths, String receiver) {
        ArrayList retval = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.open();
            // The inner query picks the newest maxNumPaths distinct path ids by create time. The
            // outer query returns all rows of those paths, ordered by upload_id and then by point
            // start time. Both placeholders bind the receiver argument against path_owner.
            String sql = String.format("select * from iy_roadpath_pre_upload t3 where  path_owner=?  and path_create_time>0 and t3.path_id in (select path_id from (SELECT path_id FROM iy_roadpath_pre_upload p1  where path_owner=? and path_create_time>0 group by path_id,path_create_time order by path_create_time desc limit %d)  tt) order by upload_id asc,point_start_time asc", maxNumPaths);
            cursor = db.rawQuery(sql, new String[]{String.valueOf(receiver), String.valueOf(receiver)});
            if (cursor.moveToFirst()) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // One RoadPathRow per cursor row; columns read without assignment are not
                    // copied into the row.
                    RoadPathRow row = new RoadPathRow();
                    CursorReader reader = new CursorReader(cursor);

                    row.uploadId =reader.getLong("upload_id");
                    row.createTime = reader.getInt("path_create_time");
                    row.endTime = reader.getInt("path_end_time");
                    reader.getInt("path_type");
                    reader.getInt("path_vihicle");
                    reader.getString("place_name");
                    reader.getString("path_owner");
                    row.receiver = reader.getString("path_receiver");
                    row.latitude = reader.getDouble("point_lat");
                    row.longitude = reader.getDouble("point_lng");
                    row.startTime = reader.getInt("point_start_time");
                    reader.getInt("point_end_time");
                    row.pathId = reader.getString("path_id");
                    row.pointCount = reader.getInt("point_count");
                    reader.getString("point_id");
                    row.utcDiff = reader.getInt("utc_diff");
                    row.utcOn = reader.getInt("utc_on");
                    retval.add(row);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.dbHelper.release();
        }
        return retval;
    }

    /**
     * Deletes rows whose upload_id lies from first to last with both ends included; for example, 5
     * and 8 remove rows 5, 6, 7 and 8.
     */
    public void deleteRange(Long first, Long last) {
        SQLiteDatabase db = this.dbHelper.open();
        try {
            String sql = String.format("delete from iy_roadpath_pre_upload where upload_id>=%d and upload_id<=%d", first,last);
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            this.dbHelper.release();
        }
    }

}
