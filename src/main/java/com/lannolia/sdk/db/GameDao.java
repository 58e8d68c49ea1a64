/*
 * Manages game rows across five tables. Game details are stored once in gamesinfo, while gamelist,
 * categorygame, categorytaggame and history hold gid links plus their own keys or timestamps. Each
 * save writes the link rows first and the details second, each in its own transaction. Each load
 * joins a link table to gamesinfo on gid and rebuilds full Game objects through GameMapper.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.util.GameMapper;

import java.util.ArrayList;
import java.util.List;

public class GameDao extends BaseDao {
	private final String gamesInfoTable = "gamesinfo";
	private final String historyTable = "history";
	private final String gameListTable = "gamelist";
	private final String categoryGameTable = "categorygame";
	private final String categoryTagGameTable = "categorytaggame";

	public GameDao(Context context) {
		super(context);
	}

	@Override
	public int deleteAll() {
		// Clears only the game list links; game details in gamesinfo and the other link tables
		// stay as they are.
		return deleteTable(gameListTable);
	}

	/**
	 * Joins history to gamesinfo by listing both tables in the FROM clause. time DESC puts the
	 * most recently saved game first, and a limit of 5 returns at most five games.
	 */
	public List loadHistory(int limit) {
		String from = String.format("%s,%s", historyTable, gamesInfoTable);
		String where = String.format("%s.gid=%s.gid", historyTable,
				gamesInfoTable);

		Cursor cursor = queryWith(from, where, null, "time DESC",
				String.valueOf(limit));
		List games = GameMapper.toGames(cursor);
		cursor.close();
		return games;
	}

	public List loadGameList(int page, int perCount) {
		String from = String.format("%s,%s", gameListTable, gamesInfoTable);
		String where = String.format("%s.gid=%s.gid", gameListTable,
				gamesInfoTable);
		// Uses the same offset-and-count limit as the other DAOs: page 2 with perCount 20 gives
		// "20,20".
		String limit = String.format("%s,%s", (page - 1) * perCount, perCount);

		Cursor cursor = queryWith(from, where, null, null, limit);

		List games = GameMapper.toGames(cursor);
		cursor.close();

		return games;
	}

	public List loadCategoryGames(String cid, int page, int perCount) {
		String from = String.format("%s,%s", gamesInfoTable, categoryGameTable);
		// The cid is bound to the placeholder, and the gid condition turns the two-table FROM into
		// a join.
		String where = String.format(
				"%s.gid=%s.gid AND %s.cid=?",
				gamesInfoTable, categoryGameTable, categoryGameTable);
		String limit = String.format("%s,%s", (page - 1) * perCount, perCount);

		Cursor cursor = queryWith(from, where,
				new String[] { String.valueOf(cid) }, null, limit);
		List games = GameMapper.toGames(cursor);
		cursor.close();

		return games;
	}

	public boolean saveHistory(Game game) {
		ContentValues values = new ContentValues();
		values.put("gid", game.getGid());
		// Because gid is UNIQUE in history, saving the same game again replaces its row and
		// refreshes its time instead of adding a duplicate.
		values.put("time", System.currentTimeMillis());

		return replace(historyTable, values) != -1;
	}

	@Override
	public boolean saveAll(List entities) {
		List<ContentValues> infos = new ArrayList<ContentValues>();
		List<ContentValues> links = new ArrayList<ContentValues>();
		for (Game game : (List<Game>) entities) {
			infos.add(GameMapper.toValues(game));

			ContentValues values = new ContentValues();
			values.put("gid", game.getGid());
			links.add(values);
		}
		// The result of the link batch is ignored; the returned flag reflects only the gamesinfo
		// batch.
		replaceAll(gameListTable, links);

		return replaceAll(gamesInfoTable, infos) != -1;
	}

	public void clearCategoryGames() {
		deleteTable(categoryGameTable);
	}

	/**
	 * Adds links without removing earlier ones for this cid; clearCategoryGames empties the
	 * mapping for every category at once.
	 */
	public boolean saveCategoryGames(String cid, List entities) {
		List<ContentValues> infos = new ArrayList<ContentValues>();
		List<ContentValues> links = new ArrayList<ContentValues>();
		for (Game game : (List<Game>) entities) {
			infos.add(GameMapper.toValues(game));

			ContentValues values = new ContentValues();
			values.put("cid", cid);
			values.put("gid", game.getGid());
			links.add(values);
		}
		replaceAll(categoryGameTable, links);

		return replaceAll(gamesInfoTable, infos) != -1;
	}

	public boolean saveCategoryTagGames(String ctid, List entities) {
		List<ContentValues> infos = new ArrayList<ContentValues>();
		List<ContentValues> links = new ArrayList<ContentValues>();
		for (Game game : (List<Game>) entities) {
			infos.add(GameMapper.toValues(game));

			ContentValues values = new ContentValues();
			values.put("ctid", ctid);
			values.put("gid", game.getGid());
			links.add(values);
		}
		replaceAll(categoryTagGameTable, links);

		return replaceAll(gamesInfoTable, infos) != -1;
	}

}
