/*
 * Keeps diary bodies keyed by diaryId in the diaryInfo table. It can insert, delete by diaryId,
 * clear all rows or look up one entry, and each call opens the shared database through its
 * DatabaseManager and releases it when done.
 */
package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.first.base.entity.out.DiaryInfo;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

public class DiaryInfoDao {

	private static DiaryInfoDao instance = null;
	private DatabaseManager databaseManager;


    public static synchronized DiaryInfoDao getInstance() {
        if (instance == null) {
            instance = new DiaryInfoDao();
        }
        return instance;
    }

    public DiaryInfoDao(){

		databaseManager = new DatabaseManager(
				MyApplication.instance().getApplicationContext());
	}

	public void insertDiaryInfo(DiaryInfo diaryInfo){
        SQLiteDatabase database = databaseManager.open();
        ContentValues cv = new ContentValues();
        // Only diaryId and body are written.
        cv.put("diaryId",diaryInfo.getDiaryId());
        cv.put("body",diaryInfo.getBody());
        database.insert("diaryInfo",null,cv);

        databaseManager.release();
    }

    public void clearDiaryInfo(){
        SQLiteDatabase database = databaseManager.open();
        database.execSQL("DELETE FROM diaryInfo");
        databaseManager.release();
    }



    /**
     * Removes every row whose diaryId matches.
     */
    public void deleteByDiaryId(String diaryId){
        SQLiteDatabase database = databaseManager.open();
        database.delete("diaryInfo","diaryId=?",new String[]{diaryId});
        databaseManager.release();
    }


    /**
     * Returns a new, empty DiaryInfo when no row matches; with several matches only the first row
     * the cursor returns is read.
     */
    public DiaryInfo queryByDiaryId(String diaryId){
        DiaryInfo diaryInfo = new DiaryInfo();
        SQLiteDatabase database = databaseManager.open();
        Cursor cursor = database.query("diaryInfo",null,"diaryId=?",new String[]{diaryId},null,null,null);
        if(cursor.moveToFirst()){
            String lDiaryId = cursor.getString(cursor.getColumnIndex("diaryId"));
            String body = cursor.getString(cursor.getColumnIndex("body"));
            diaryInfo.setDiaryId(lDiaryId);
            diaryInfo.setBody(body);
        }
        cursor.close();
        databaseManager.release();
        return diaryInfo;
    }

}
