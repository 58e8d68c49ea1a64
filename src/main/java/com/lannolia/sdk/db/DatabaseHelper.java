/*
 * Defines the SQLite schema behind the DAOs in this package: one database file at version 1
 * holding thirteen tables for categories, tags, their game mappings, the top bar, game details,
 * banners, the game list, history, preloaded games, activities, the gift box and messages.
 * SQLiteOpenHelper calls onCreate the first time the file is opened. It calls onUpgrade when
 * DB_VERSION is higher than the stored version, and the upgrade drops every table and rebuilds
 * them, so all cached rows are lost on any version bump.
 */
package com.lannolia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Changing this file name makes the app open a new, empty database instead of the existing
	 * one.
	 */
	private static final String DB_NAME = "mrq_game_center.db";
	/**
	 * Raising this number makes the next open call onUpgrade, which drops and recreates every
	 * table.
	 */
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Most tables pair an auto-increment _id with a UNIQUE key (cid, ctid, id, gid, bid or aid).
	 * The DAOs write with REPLACE, so a row whose key is already stored is deleted and inserted
	 * again with a new _id. The two mapping tables use the composite keys (cid,gid) and
	 * (ctid,gid), so each pairing is stored once. The message table has no UNIQUE column besides
	 * _id.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 游戏分类表
		db.execSQL("CREATE TABLE category("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
				+ "cid VARCHAR(32) NOT NULL UNIQUE," + "name VARCHAR(20),"
				+ "icon VARCHAR(100)" + ")");

		// 标签分类表
		db.execSQL("CREATE TABLE categorytag("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
				+ "ctid VARCHAR(32) NOT NULL UNIQUE," + "name VARCHAR(20),"
				+ "cid VARCHAR(32) NOT NULL" + ")");

		// 分类与游戏映射表
		db.execSQL("CREATE TABLE categorygame("
				+ "cid VARCHAR(32) NOT NULL," + "gid VARCHAR(32) NOT NULL,"
				+ "PRIMARY KEY(cid,gid)" + ")");

		// 标签与游戏映射表
		db.execSQL("CREATE TABLE categorytaggame("
				+ "ctid VARCHAR(32) NOT NULL," + "gid VARCHAR(32) NOT NULL,"
				+ "PRIMARY KEY(ctid,gid)" + ")");

		// Topbar表
		db.execSQL("CREATE TABLE topbar("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
				+ "id VARCHAR(32) NOT NULL UNIQUE," + "name VARCHAR(20),"
				+ "image VARCHAR(100)," + "imageable_id VARCHAR(32),"
				+ "imageable_type VARCHAR(20)" + ")");

		// 游戏信息表
		db.execSQL("CREATE TABLE gamesinfo("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "gid VARCHAR(32) NOT NULL UNIQUE,"
				+ "cid VARCHAR(32) NOT NULL," + "name VARCHAR(20),"
				+ "url VARCHAR(100)," + "icon VARCHAR(100),"
				+ "description VARCHAR(100)," + "big_icon VARCHAR(100),"
				+ "count INTEGER," + "orientation INTEGER(1), "
				+ "type INTEGER(1), "
				+ "share_icon VARCHAR(100), " + "share_link VARCHAR(100),"
				+ "share_text VARCHAR(100), " + "share_title VARCHAR(20))");

		// Banner表
		db.execSQL("CREATE TABLE banner("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "bid INTEGER NOT NULL UNIQUE," + "name VARCHAR(10),"
				+ "url VARCHAR(100)," + "image VARCHAR(100),"
				+ "orientation INTEGER(1)," + "type INTEGER(1)," + "time INTEGER"
				+ ")");

		// 游戏列表表
		db.execSQL("CREATE TABLE gamelist("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "gid INTEGER NOT NULL UNIQUE"
				+ ")");

		// 浏览历史表
		db.execSQL("CREATE TABLE history("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "gid VARCHAR(32) NOT NULL UNIQUE," + "time INTEGER" + ")");

		// 游戏数据表
		db.execSQL("CREATE TABLE preloadgame("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "gid VARCHAR(32) NOT NULL UNIQUE," + "name VARCHAR(20),"
				+ "url VARCHAR(100)," + "icon VARCHAR(100),"
				+ "description VARCHAR(100)," + "orientation INTEGER(1),"
				+ "big_icon VARCHAR(100)," + "popup VARCHAR(100),"
				+ "had_preload INTEGER(1)," + "preload_time INTEGER,"
				+ "had_deskicon INTEGER(1)," + "had_show INTEGER(1),"
				+ "share_icon VARCHAR(100), " + "share_link VARCHAR(100),"
				+ "share_text VARCHAR(100), " + "share_title VARCHAR(20))");

		// 活动数据表
		db.execSQL("CREATE TABLE activity("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "aid VARCHAR(32) NOT NULL UNIQUE," + "name VARCHAR(20),"
				+ "url VARCHAR(100)," + "icon VARCHAR(100),"
				+ "description VARCHAR(100)," + "begin_date VARCHAR(32),"
				+ "end_date VARCHAR(32)" + ")");

		// 礼品盒
		db.execSQL("CREATE TABLE giftbox("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "gid VARCHAR(32) NOT NULL UNIQUE,"
				+ "name VARCHAR(20)," + "url VARCHAR(100)," + "icon VARCHAR(100),"
				+ "description VARCHAR(100)," + "begin_date VARCHAR(32),"
				+ "end_date VARCHAR(32)" + ")");

		// 消息中心
		db.execSQL("CREATE TABLE message("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "context VARCHAR(100)," + "created_at INTEGER,"
				+ "orders INTEGER(1)" + ")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With DB_VERSION at 1, this branch only runs after the constant is raised. Each drop
		// names its table without IF EXISTS, so every one of the thirteen tables must be present.
		if (newVersion > oldVersion) {
			db.execSQL("drop table " + "banner");
			db.execSQL("drop table " + "category");
			db.execSQL("drop table " + "categorytag");
			db.execSQL("drop table " + "categorygame");
			db.execSQL("drop table " + "categorytaggame");
			db.execSQL("drop table " + "topbar");
			db.execSQL("drop table " + "gamesinfo");
			db.execSQL("drop table " + "gamelist");
			db.execSQL("drop table " + "history");
			db.execSQL("drop table " + "preloadgame");
			db.execSQL("drop table " + "activity");
			db.execSQL("drop table " + "giftbox");
			db.execSQL("drop table " + "message");

			// Rebuilds the schema from scratch, so every table is empty after an upgrade.
			onCreate(db);
		}

	}
}
