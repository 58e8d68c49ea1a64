/*
 * Shares one writable SQLiteDatabase handle per manager and counts open and release calls. open
 * fetches the handle from the helper on the first open, or whenever the handle is null or closed.
 */
package com.elvalin.youandme.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

	public DatabaseManager(Context context) {

		helper = new AppDatabaseHelper(context);
	}

	//记得open后要及时关闭哦  close掉
	public void release() {

		// Only lowers the count and leaves the handle open, so the next open that brings the count
		// back to 1 fetches it again.
		openCount--;
	}

	public SQLiteDatabase open() {

		openCount++;
		if (openCount == 1) {
			database = helper.getWritableDatabase();
		}
		if(database == null){
		    database = helper.getWritableDatabase();
        }
        if(!database.isOpen()){
            database = helper.getWritableDatabase();
        }
		return database;
	}

	private SQLiteDatabase database;
	private AppDatabaseHelper helper;
	private int openCount;
};
