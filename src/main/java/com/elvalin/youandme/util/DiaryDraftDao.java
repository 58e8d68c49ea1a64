/*
 * Stores, lists and deletes the current user's diary drafts in the diaryDraft table. Each method
 * opens the shared database through its DatabaseManager and releases it afterward. fillDraftValues
 * maps a draft to columns for insert, and draftFromCursor maps a row back when listing. Rows are
 * tagged and queried by the user ID from DefaultConfig.
 */
package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.first.base.entity.out.DiaryDraft;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.util.ArrayList;
import java.util.List;

public class DiaryDraftDao {
	private DatabaseManager databaseManager;
	private static DiaryDraftDao instance = null;

	/**
	 * Lazily creates one shared instance; synchronized so two first callers cannot each build one.
	 */
	public static synchronized DiaryDraftDao getInstance() {
		if (instance == null) {
			instance = new DiaryDraftDao();
		}
		return instance;
	}

	/**
	 * MyApplication must already be set up, since the manager is built from its application
	 * context.
	 */
	public DiaryDraftDao() {

		databaseManager = new DatabaseManager(MyApplication
				.instance().getApplicationContext());
	}

	public void insertDraft(DiaryDraft draft) {

		SQLiteDatabase database = databaseManager.open();
		ContentValues cv = new ContentValues();
		// fillDraftValues clears and returns the same ContentValues, so cvs and cv are one object.
		ContentValues cvs = fillDraftValues(cv, draft);

		database.insert("diaryDraft", null, cvs);

		databaseManager.release();
	}

	public void clearDrafts() {
		SQLiteDatabase database = databaseManager.open();
		database.execSQL("DELETE FROM diaryDraft");
		databaseManager.release();
	}


    public void deleteDraftById(int id){
        SQLiteDatabase database = databaseManager.open();
        database.delete("diaryDraft","id=?",new String[]{id+""});
        databaseManager.release();
    }

	/**
	 * Each draft gets its own open, delete and release; only the draft's id is used.
	 */
	public void deleteDrafts(List<DiaryDraft> drafts){
		for(DiaryDraft draft : drafts){
		    deleteDraftById(draft.getId());
		}
	}



	/**
	 * Reads by column name, so the table must have id, diaryTime, updateTime, weather, body and
	 * diaryId columns. Note that the constructor takes body before diaryTime.
	 */
	public DiaryDraft draftFromCursor(Cursor cursor) {
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		String diaryTime = cursor.getString(cursor.getColumnIndex("diaryTime"));
		String updateTime = cursor.getString((cursor.getColumnIndex("updateTime")));
		String weather = cursor.getString((cursor.getColumnIndex("weather")));
		String body = cursor.getString((cursor.getColumnIndex("body")));
		String diaryId = cursor.getString(cursor.getColumnIndex("diaryId"));
		DiaryDraft diaryDraft = new DiaryDraft(id,body,diaryTime,updateTime,weather,diaryId);
		return diaryDraft;
	}

	public ContentValues fillDraftValues(ContentValues cv, DiaryDraft diaryDraft) {
		cv.clear();
		// The user column comes from the signed-in user, not from the draft. No id is put, so an
		// insert never carries the draft's own id.
		cv.put("user", DefaultConfig.getInstance().getMe().getUserId());
		cv.put("diaryTime", diaryDraft.getDiaryTime());
		cv.put("updateTime",diaryDraft.getUpdateTime());
		cv.put("weather",diaryDraft.getWeather());
		cv.put("body",diaryDraft.getBody());
		cv.put("diaryId",diaryDraft.getDiaryId());
		return cv;
	}

	public List<DiaryDraft> queryAllDrafts() {
		List<DiaryDraft> drafts = new ArrayList<DiaryDraft>();

		SQLiteDatabase database = databaseManager.open();
		// Returns only the current user's rows, largest id first; no matching rows leaves the list
		// empty.
		Cursor cursor = database
				.query("diaryDraft", null, "user=?",
						new String[]{DefaultConfig.getInstance().getMe().getUserId()}, null, null, "id DESC");

		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DiaryDraft row = draftFromCursor(cursor);
				drafts.add(row);
				cursor.moveToNext();
			}
		}
		cursor.close();
		databaseManager.release();
		return drafts;
	}
}
