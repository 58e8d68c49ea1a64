/*
 * Base class for the table-specific DAOs. Each instance opens its own writable database through a
 * DatabaseHelper in the constructor and keeps it until close(). Subclasses build ContentValues,
 * hand them to replace or replaceAll, and read through queryWith, which always asks for distinct
 * rows of every column. The public transaction methods let callers group several DAO calls, and
 * must be used in begin, mark-successful, end order.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class BaseDao {
	private SQLiteDatabase db;
	private DatabaseHelper helper;

	public BaseDao(Context context) {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	public abstract int deleteAll();

	protected int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	protected long replace(String table, ContentValues values) {
		return db.replace(table, null, values);
	}

	/**
	 * Writes every row inside one transaction. If a replace throws, the exception is printed and
	 * endTransaction runs without the success mark, so the whole batch is rolled back. Only the
	 * result of the last replace is returned, and an empty list gives 0, so callers comparing to
	 * -1 treat it as success.
	 */
	protected long replaceAll(String table, List values) {
		long hasSave = 0;
		db.beginTransaction();
		try {
			for (ContentValues value : (List<ContentValues>) values) {
				hasSave = replace(table, value);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			db.endTransaction();
		}

		return hasSave;
	}

	protected Cursor queryTable(String table, String orderBy, String limitCount) {
		return queryWith(table, null, null, orderBy, limitCount);
	}

	protected Cursor queryWith(String table, String whereClause,
			String[] whereArgs, String orderBy, String limitCount) {
		return db.query(true, table, null, whereClause, whereArgs, null, null,
				orderBy, limitCount);
	}

	protected Cursor rawQuery(String query, String[] args) {
		return db.rawQuery(query, args);
	}

	public void execSql(String sql) {
		db.execSQL(sql);
	}

	public abstract boolean saveAll(List entities);

	protected int deleteTable(String tableName) {
		return delete(tableName, (String) null, (String[]) null);
	}

	/**
	 * The table name goes straight into the SQL text, and the single count(*) value is read as a
	 * long and narrowed to int.
	 */
	public int countRows(String tableName) {
		Cursor cursor = rawQuery("select count(*) from " + tableName, null);
		cursor.moveToFirst();
		int count = (int) cursor.getLong(0);

		cursor.close();

		return count;
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public void close() {
		helper.close();
	}

}
