/*
 * Saves, lists and clears address strings in the photoextralist table, using one DatabaseManager
 * that is opened and released around each operation.
 */
package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import java.util.ArrayList;

public class PhotoExtraDao {
	private static PhotoExtraDao instance = null;
	private DatabaseManager databaseManager;

	public static synchronized PhotoExtraDao getInstance() {
		if (instance == null) {
			instance = new PhotoExtraDao();
		}
		return instance;
	}

	public PhotoExtraDao() {
		// Passes the application object itself as the Context.
		databaseManager = new DatabaseManager(MyApplication.instance());
	}

	/**
	 * One open covers the whole loop. cv is cleared and reused for each address, giving one row
	 * per entry, and an empty list inserts nothing.
	 */
	public void insertAll(ArrayList<String> addressList) {
		SQLiteDatabase database = databaseManager.open();
		ContentValues cv = new ContentValues();

		for (String address : addressList) {
			cv.clear();
			cv.put("address", address);

			database.insert("photoextralist", null, cv);
		}
		databaseManager.release();
	}

	public void clear() {
		SQLiteDatabase database = databaseManager.open();
		database.execSQL("DELETE FROM photoextralist");
		databaseManager.release();
	}

	public ArrayList<String> queryAll() {
		ArrayList<String> addressList = new ArrayList<String>();

		SQLiteDatabase database = databaseManager.open();
		// Ordered by id, largest first; an empty table gives an empty list.
		Cursor cursor = database.query("photoextralist", null,
				null, null, null, null, "id desc");
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String address = cursor.getString(cursor.getColumnIndex("address"));
				addressList.add(address);
				cursor.moveToNext();
			}
		}
		cursor.close();

		databaseManager.release();
		return addressList;
	}
}
