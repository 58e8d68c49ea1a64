package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.fragment.location.HistoryInfo;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.util.ArrayList;
import java.util.List;

public class LocalHistoryDao {

	private static LocalHistoryDao instance;
	private DatabaseManager dbHelper;

	public static synchronized LocalHistoryDao getInstance() {
		if (instance == null) {
			instance = new LocalHistoryDao();
		}
		return instance;
	}

	public LocalHistoryDao() {
		dbHelper = new DatabaseManager(MyApplication.instance()
				.getApplicationContext());
	}

	/**
	 * Keeps one row per historycon. An existing row is deleted and inserted again, so it moves to
	 * the end of insertion order. The recursive call does its own open and release.
	 */
	public void save(String historycon,String address,String land,String lent) {
		SQLiteDatabase db = dbHelper.open();
		
		if (!exists(historycon)) {
			ContentValues values = new ContentValues();
			values.put("historycon", historycon);
			// Rows carry the current user id, but exists and remove match on historycon alone,
			// across all users.
			values.put("user", DefaultConfig.getInstance().getMe().getUserId());
			values.put("address", address);
			values.put("land", land);
			values.put("lent", lent);
			db.insert("localHistory", null, values);
		} else {
			remove(historycon);
			
			save(historycon,address,land,lent);
			
		}
		dbHelper.release();
	}

	public void clear() {
		SQLiteDatabase db = dbHelper.open();
		db.execSQL("DELETE FROM localHistory");
		dbHelper.release();
	}

	public void deleteAll() {
		SQLiteDatabase db = dbHelper.open();
		db.execSQL("delete from localHistory");
	}

	public void remove(String historycon) {
		SQLiteDatabase db = dbHelper.open();
		db.delete("localHistory", "historycon=?",
				new String[] { historycon });
		dbHelper.release();
	}

	/**
	 * True if any row, for any user, has this historycon.
	 */
	public boolean exists(String historycon) {
		SQLiteDatabase db = dbHelper.open();
		Cursor cursor = db.query("localHistory",
				null,
				"historycon=?", new String[] { historycon }, null, null,
				null);
		return cursor.moveToNext();
	}

	public List<HistoryInfo> query(int mode) {
		return new ArrayList<>();
	}

	public void add(HistoryInfo info) {
	}
}
