/*
 * Records product search terms per user in the SQLite table productSearch. addSearch tags each
 * term with the current user's id from DefaultConfig and skips a term that user already has.
 * getSearches lists one user's terms, and deleteSearch removes all of a user's terms at once.
 */
package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchDao {
    private DatabaseManager dbHelper;
    private static ProductSearchDao instance = null;

    public static synchronized ProductSearchDao getInstance() {
	if (instance == null) {
	    instance = new ProductSearchDao();
	}
	return instance;
    }

    private ProductSearchDao() {
	dbHelper = new DatabaseManager(MyApplication.instance()
		.getApplicationContext());
    }

    /**
     * The duplicate check reads the list first and releases the database before the insert opens
     * it again; matching is exact, so "Ring" and "ring" are both stored.
     */
    public void addSearch(String product) {
	List<String> searches = getSearches(DefaultConfig.getInstance().getMe().getUserId());
	if (searches.contains(product)) {
	    return;
	}
	SQLiteDatabase db = dbHelper.open();
	ContentValues cv = new ContentValues();

	cv.put("user", DefaultConfig.getInstance().getMe().getUserId());
	cv.put("product", product);
	db.insert("productSearch", null, cv);

	dbHelper.release();
    }

    /**
     * Despite the method name, the argument is a user id, and every search stored for that user is
     * deleted.
     */
    public void deleteSearch(String user) {
	SQLiteDatabase db = dbHelper.open();
	String where = "user=?";
	String[] whereValue = { user };
	db.delete("productSearch", where, whereValue);

	dbHelper.release();
    }

    public List<String> getSearches(String user) {
	List<String> searches = new ArrayList<String>();
	SQLiteDatabase db = dbHelper.open();
	Cursor cursor = db.query("productSearch", null,
		"user=?", new String[] { user },
		null, null, null);
	if (cursor.moveToFirst()) {
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
		String search = cursor.getString(cursor
			.getColumnIndex("product"));
		searches.add(search);
		cursor.moveToNext();
	    }
	}
	cursor.close();
	dbHelper.release();
	return searches;
    }
}
