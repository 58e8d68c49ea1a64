/*
 * Keeps saved places in the SQLite table poiCollections. insert writes one PoiList's uid, name,
 * address, coordinates and identify value. The delete methods match rows by identify, so every row
 * sharing an identify value goes at once. getAll returns all rows sorted by descending id and
 * clearAll empties the table. Each method opens the database through DatabaseManager and releases
 * it before returning.
 */
package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.first.base.entity.out.PoiList;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PoiCollectionDao {
	private DatabaseManager dbHelper;
	private static PoiCollectionDao instance = null;

	public static synchronized PoiCollectionDao getInstance() {
		if (instance == null) {
			instance = new PoiCollectionDao();
		}
		return instance;
	}

	public PoiCollectionDao() {
		dbHelper = new DatabaseManager(MyApplication.instance()
				.getApplicationContext());
	}

	public void insert(PoiList info) {
		SQLiteDatabase db = dbHelper.open();
		ContentValues cv = new ContentValues();
		cv.put("uid", info.getUid());
		cv.put("name", info.getName());
		cv.put("address", info.getAddress());
		cv.put("lat", info.getLat());
		cv.put("lng", info.getLng());
		cv.put("identify", info.getIdentify());
		db.insert("poiCollections", null, cv);
		dbHelper.release();
	}

	/**
	 * Deletes every row whose identify equals the argument; when none match, nothing is removed.
	 */
	public void deleteByIdentify(String identify) {
		SQLiteDatabase db = dbHelper.open();
		String where = "identify=?";
		String[] whereValue = { identify };
		db.delete("poiCollections", where, whereValue);
		dbHelper.release();
	}

	/**
	 * A null list is ignored; each entry runs a separate delete, all against the one database
	 * opened at the start.
	 */
	public  void deleteByIdentifies(List<String> identifies) {
		SQLiteDatabase db = dbHelper.open();
		if(identifies!=null){
			for(int i=0;i<identifies.size();i++){
				String where = "identify=?";
		        String[] whereValue = { identifies.get(i) };
		        db.delete("poiCollections", where, whereValue);
			}
		}
		dbHelper.release();
	}

	/**
	 * lat and lng are read back as strings, whatever values insert passed to put.
	 */
	public List<PoiList> getAll() {
		List<PoiList> poiCollections = new ArrayList<PoiList>();
		SQLiteDatabase db = dbHelper.open();
		Cursor cursor = db.query("poiCollections", null, null, null,
				null, null, "id desc");
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PoiList info = new PoiList();
				String uid = cursor.getString(cursor
						.getColumnIndex("uid"));
				String address = cursor.getString(cursor
						.getColumnIndex("address"));
				String name = cursor.getString(cursor
						.getColumnIndex("name"));
				String lat = cursor.getString(cursor
						.getColumnIndex("lat"));
				String lng = cursor.getString(cursor
						.getColumnIndex("lng"));
				String identify = cursor.getString(cursor
						.getColumnIndex("identify"));
				info.setUid(uid);
				info.setAddress(address);
				info.setName(name);
				info.setLat(lat);
				info.setLng(lng);
				info.setIdentify(identify);
				poiCollections.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		dbHelper.release();

		return poiCollections;
	}

	public void clearAll() {
		dbHelper.open().execSQL(
				"DELETE FROM poiCollections");
		dbHelper.release();
	}
}
