/*
 * Stores the photo list in the SQLite table photolist and reads it back. insertAll writes
 * downloaded entries, updateCache rewrites the address, thumbnail and iscache marker of one photo,
 * and the delete methods remove rows by photoid. The two readers differ: getAll returns every row
 * but fills only address, time, thumb and iscache, while query returns 28 rows per page with
 * photoid, image and fileobject but without iscache. Every method opens through DatabaseManager
 * and releases it before returning.
 */
package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.first.base.entity.out.PhotoListInfo;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import java.util.ArrayList;

public class PhotoListDao {
	private DatabaseManager dbHelper;
	private static PhotoListDao instance = null;

	public static synchronized PhotoListDao getInstance() {
		if (instance == null) {
			instance = new PhotoListDao();
		}
		return instance;
	}

	public PhotoListDao() {
		dbHelper = new DatabaseManager(MyApplication.instance());
	}

	/**
	 * Reuses one ContentValues and clears it for each entry so every row gets only that entry's
	 * six values; iscache is not written here.
	 */
	public void insertAll(ArrayList<PhotoListInfo> list) {
		SQLiteDatabase db = dbHelper.open();
		ContentValues cv = new ContentValues();
		for (PhotoListInfo info : list) {
			cv.clear();
			cv.put("address", info.getAddress());
			cv.put("photoid", info.getPhotoid());
			cv.put("time", info.getTime());
			cv.put("image", info.getImage());
			cv.put("thumb", info.getThumb());
			cv.put("fileobject",
					info.getFileobject());
			db.insert("photolist", null, cv);
		}
		dbHelper.release();
	}

	public void clear() {
		dbHelper.open().execSQL(
				"DELETE FROM photolist");
		dbHelper.release();
	}

	/**
	 * A null list deletes nothing; each id runs its own delete, and an id with no matching row
	 * simply removes nothing.
	 */
	public void deleteByIds(ArrayList<String> ids) {
		SQLiteDatabase db = dbHelper.open();
		if (ids != null) {
			for (String id : ids) {
				String selection = "photoid=?";
				String[] selectionArgs = { id };
				db.delete("photolist", selection,
						selectionArgs);
			}
		}
		dbHelper.release();
	}

	public  void deleteById(String id) {
	    SQLiteDatabase db=dbHelper.open();
	            String selection = "photoid=?";
				String[] selectionArgs = { id };
		        db.delete("photolist", selection,
						selectionArgs);
		dbHelper.release();
	}


	/**
	 * Sorted by descending id; photoid, image and fileobject are not read, so those fields stay
	 * unset on the returned objects.
	 */
	public ArrayList<PhotoListInfo> getAll() {
		ArrayList<PhotoListInfo> list = new ArrayList<PhotoListInfo>();
		SQLiteDatabase db = dbHelper.open();
		Cursor cursor = db.query("photolist", null, null, null,
				null, null, "id desc");
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PhotoListInfo info = new PhotoListInfo();
				String address = cursor.getString(cursor
						.getColumnIndex("address"));
				String time = cursor.getString(cursor
						.getColumnIndex("time"));
				String thumb = cursor.getString(cursor
						.getColumnIndex("thumb"));
				String iscache = cursor.getString(cursor
						.getColumnIndex("iscache"));
				info.setAddress(address);
				info.setTime(time);
				info.setThumb(thumb);
				info.setIscache(iscache);
				list.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		dbHelper.release();

		return list;

	}

	public void updateCache(PhotoListInfo info) {
		SQLiteDatabase db = dbHelper.open();
		ContentValues values = new ContentValues();
		values.put("address", info.getAddress());
		values.put("thumb", info.getThumb());
		// The iscache column is set to the text "iscache" followed by the address, so address
		// "a.jpg" gives "iscachea.jpg".
		values.put("iscache", "iscache"+info.getAddress());
		// Matches on photoid, so info must carry the photoid of a stored row for anything to
		// change.
		String whereClause = "photoid=?";
		String[] whereArgs = { info.getPhotoid() };
		db.update("photolist", values,
				whereClause, whereArgs);

		dbHelper.release();
	}

	public ArrayList<PhotoListInfo> query(int page) {
		SQLiteDatabase db = dbHelper.open();
		ArrayList<PhotoListInfo> list = new ArrayList<PhotoListInfo>();
		// Pages start at 1 with 28 rows each: page 2 gives the limit "28,28", skipping the first
		// 28 rows by descending id.
		String sql = 28 * (page - 1) + ","
				+ 28;
		Cursor cursor = null;
		cursor = db.query("photolist", null,
				null, null, null, null, "id desc", sql);
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PhotoListInfo info = new PhotoListInfo();
				String address = cursor.getString(cursor
						.getColumnIndex("address"));
				String photoid = cursor.getString(cursor
						.getColumnIndex("photoid"));
				String time = cursor.getString(cursor
						.getColumnIndex("time"));
				String image = cursor.getString(cursor
						.getColumnIndex("image"));
				String thumb = cursor.getString(cursor
						.getColumnIndex("thumb"));
				String fileobject = cursor.getString(cursor
						.getColumnIndex("fileobject"));
				info.setAddress(address);
				info.setPhotoid(photoid);
				info.setTime(time);
				info.setThumb(thumb);
				info.setImage(image);
				info.setFileobject(fileobject);
				list.add(info);
				cursor.moveToNext();
			}
		}
		dbHelper.release();

		cursor.close();
		return list;
	}
}
