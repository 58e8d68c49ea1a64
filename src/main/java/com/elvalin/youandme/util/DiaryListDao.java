/*
 * Keeps a local copy of diary list entries in the SQLite table diaryListInfo. Every method opens
 * the database through DatabaseManager and calls release when done, so open and release are paired
 * one to one. fromCursor and toContentValues translate between DiaryList and the eight columns.
 * sync merges a downloaded list into the table by diaryId, and getPage reads it back twenty rows
 * at a time, newest update first, with equal objects removed.
 */
package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.first.base.entity.out.DiaryList;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DiaryListDao {
	private DatabaseManager dbHelper;
	private static DiaryListDao instance = null;

	public static synchronized DiaryListDao getInstance() {
		if (instance == null) {
			instance = new DiaryListDao();
		}
		return instance;
	}

	public DiaryListDao() {
		dbHelper = new DatabaseManager(MyApplication.instance());
	}

	public void insert(DiaryList info) {
		SQLiteDatabase db = dbHelper.open();
		ContentValues cv = new ContentValues();
		toContentValues(cv, info);
		db.insert("diaryListInfo", null, cv);
		dbHelper.release();
	}

	/**
	 * One ContentValues is reused for every row; toContentValues clears it before filling, so each
	 * insert carries only the current entry.
	 */
	public void insertAll(List<DiaryList> list) {
		SQLiteDatabase db = dbHelper.open();
		ContentValues cv = new ContentValues();
		for (DiaryList info : list) {
			toContentValues(cv, info);
			db.insert("diaryListInfo", null, cv);
		}
		dbHelper.release();
	}

	public void clearAll() {
		dbHelper.open().execSQL(
				"DELETE FROM diaryListInfo");
		dbHelper.release();
	}

	public void deleteById(String id) {
		SQLiteDatabase db = dbHelper.open();
		String selection = "diaryId=?";
		String[] selectionArgs = { id };
		db.delete("diaryListInfo", selection,
				selectionArgs);
		dbHelper.release();
	}

	/**
	 * Reads the row the cursor is currently on, so callers must have moved it onto a valid row
	 * first; columns are looked up by name, so their order in the table does not matter.
	 */
	public DiaryList fromCursor(Cursor cursor) {
		DiaryList info = new DiaryList();
		String diaryId = cursor.getString(cursor
				.getColumnIndex("diaryId"));
		String creator = cursor.getString(cursor
				.getColumnIndex("creator"));
		String reader = cursor.getString(cursor
				.getColumnIndex("reader"));
		String diaryTime = cursor.getString(cursor
				.getColumnIndex("diaryTime"));
		String updateTime = cursor.getString(cursor
				.getColumnIndex("updateTime"));
		String weather = cursor.getString(cursor
				.getColumnIndex("weather"));
		String summary = cursor.getString(cursor
				.getColumnIndex("summary"));
		String read = cursor.getString(cursor
				.getColumnIndex("read"));

		info.setDiaryId(diaryId);
		info.setCreator(creator);
		info.setDiaryTime(diaryTime);
		info.setReader(reader);
		info.setUpdateTime(updateTime);
		info.setWeather(weather);
		info.setSummary(summary);
		info.setRead(read);

		return info;
	}

	/**
	 * Counts by querying every row and reading the cursor's size.
	 */
	public int count() {
		SQLiteDatabase db = dbHelper.open();
		Cursor cursor = db.query("diaryListInfo", null, null, null,
				null, null, null);
		int amount = cursor.getCount();
		cursor.close();
		dbHelper.release();
		return amount;
	}

	/**
	 * Merges list into the table. An empty table takes the whole list through insertAll; otherwise
	 * each incoming entry is compared by diaryId with every stored row, updated if any match, and
	 * inserted if none does. Rows absent from list stay in place. Example: stored ids A and B with
	 * incoming B and C gives an update of B, an insert of C, and A kept.
	 */
	public void sync(List<DiaryList> list) {
		List<DiaryList> temp = getAll();
		if (temp == null || temp.size() == 0) {
			insertAll(list);
		} else {
			for (DiaryList diary : list) {
				boolean ishighscore = false;
				for (DiaryList item : temp) {
					// Incoming entries need a non-null diaryId, since equals is called on it.
					if (diary.getDiaryId().equals(item.getDiaryId())) {
						ishighscore = true;
						update(diary.getDiaryId(), diary);
					}
				}
				if (!ishighscore) {
					insert(diary);
				}

			}
		}
	}

	/**
	 * Clears cv first so keys left from a previous entry never reach the next insert; returns the
	 * same object it was given.
	 */
	public ContentValues toContentValues(ContentValues cv, DiaryList info) {
		cv.clear();
		cv.put("diaryId", info.getDiaryId());// 日记Id
		cv.put("creator", info.getCreator());// 创建人用户Id
		cv.put("reader", info.getReader());// 查看人用户Id
		cv.put("diaryTime", info.getDiaryTime());// 日期
		cv.put("updateTime", info.getUpdateTime());// 最后修改时间
		cv.put("weather", info.getWeather());// 天气
		cv.put("summary", info.getSummary());// 摘要
		cv.put("read", info.getRead());// 是否已读
		return cv;
	}

	/**
	 * Pages start at 1 and the limit string is offset,count: page 1 gives "0,20" and page 3 gives
	 * "40,20".
	 */
	public  List<DiaryList> getPage(int page) {
		SQLiteDatabase db = dbHelper.open();
		List<DiaryList> list = new ArrayList<DiaryList>();
		String sql = 20 * (page - 1) + ","
				+ 20;
		Cursor cursor = null;
		cursor = db.query("diaryListInfo", null,
				null, null, null, null, "updateTime DESC", sql);
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(fromCursor(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		dbHelper.release();
		// removeDuplicates edits list in place, so its return value is not needed here.
		removeDuplicates(list);
		return list;
	}
	     //去除arraylist中重复的值
		private <T> List<T> removeDuplicates(List<T> list) {
			if (!list.isEmpty()) {
				HashSet<T> set = new java.util.LinkedHashSet<>(list);
				list.clear();
				list.addAll(set);
			}
			return list;
		}

	/**
	 * No sort clause is given, so rows come back in whatever order the query returns them.
	 */
	public List<DiaryList> getAll() {
		List<DiaryList> list = new ArrayList<DiaryList>();
		SQLiteDatabase db = dbHelper.open();
		Cursor cursor = db.query("diaryListInfo", null,
				null, null, null, null, null);
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(fromCursor(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		dbHelper.release();
		return list;
	}

	public void clearTable() {
		dbHelper.open().execSQL(
				"DELETE FROM diaryListInfo");
		dbHelper.release();
	}

	/**
	 * Rewrites only the date, update time, weather, summary and read columns; diaryId, creator and
	 * reader keep their stored values.
	 */
	public void update(String id, DiaryList info) {
		SQLiteDatabase db = dbHelper.open();
		ContentValues values = new ContentValues();
		values.put("diaryTime", info.getDiaryTime());// 日期
		values.put("updateTime", info.getUpdateTime());// 最後修改時間
		values.put("weather", info.getWeather());// 天气
		values.put("summary", info.getSummary());// 摘要
		values.put("read", info.getRead());// 是否已读
		String whereClause = "diaryId=?";
		String[] whereArgs = { id };
		db.update("diaryListInfo", values, whereClause,
				whereArgs);
		dbHelper.release();
	}
}
