/*
 * Stores location search history in the localHistory SQLite table, with each row keyed by its
 * historycon text and tagged with the current user's id. Each method opens the shared
 * DatabaseManager and releases it before returning. save refreshes an existing entry by deleting
 * it and inserting it again, and query orders by id descending, newest first. add goes through
 * save and then writes the uid column onto the row that save left.
 */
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

	public void save(String historycon,String address,String land,String lent) {
		SQLiteDatabase db = dbHelper.open();
		
		// When the entry exists, it is removed and save recurses once; on that pass exists is
		// false, so the insert runs.
		if (!exists(historycon)) {
			ContentValues values = new ContentValues();
			values.put("historycon", historycon);
			// query filters on this user id, so rows saved under another user are not returned.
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
		dbHelper.release();
	}

	public void remove(String historycon) {
		SQLiteDatabase db = dbHelper.open();
		// Matches on text alone, so rows with this text are deleted for every user.
		db.delete("localHistory", "historycon=?",
				new String[] { historycon });
		dbHelper.release();
	}

	public boolean exists(String historycon) {
		SQLiteDatabase db = dbHelper.open();
		Cursor cursor = db.query("localHistory",
				null,
				"historycon=?", new String[] { historycon }, null, null,
				null);
		// moveToNext is true only if at least one row matches.
		boolean found = cursor.moveToNext();
		cursor.close();
		dbHelper.release();
		return found;
	}

	/**
	 * One page (from 1, 20 rows) of my searches, newest first.
	 */
	public List<HistoryInfo> query(int mode) {
		List<HistoryInfo> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.open();
		// mode is a 1-based page number: mode 3 gives offset (3-1)*20 = 40, and mode 0 or below is
		// clamped to offset 0, the first page.
		Cursor cursor = db.rawQuery("select historycon,address,land,lent,uid from localHistory where user=? order by id desc limit 20 offset ?",
				new String[] { String.valueOf(DefaultConfig.getInstance().getMe().getUserId()), String.valueOf(Math.max(0, mode - 1) * 20) });
		while (cursor.moveToNext()) {
			list.add(new HistoryInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		dbHelper.release();
		return list;
	}

	public void add(HistoryInfo info) {
		save(info.getInfo(), info.getAddress(), info.getLand(), info.getLent());
		SQLiteDatabase db = dbHelper.open();
		ContentValues values = new ContentValues();
		values.put("uid", info.getUid());
		// After save there is exactly one row with this text, because remove deleted them all
		// before the insert, so exactly one row gets the uid.
		db.update("localHistory", values, "historycon=?", new String[] { info.getInfo() });
		dbHelper.release();
	}
}
