/*
 * Keeps a per-game leaderboard in a SQLite table named from the gid, holding ranked rows plus one
 * row flagged isme for the current user. refreshRanking is the write path. Inside one transaction
 * it uses canAddUser and beatsLastRank to decide whether the user's score earns a place, and
 * writes the user's row. It then re-sorts every row by score and rewrites them with consecutive
 * rankings. isAscending infers the sort direction from the stored first and last ranked scores.
 * getRankPage, getMyRank, getMyScore and getMyUser read the table, each closing its cursor.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.RankList;
import com.lannolia.sdk.entity.RankUser;
import com.lannolia.sdk.entity.util.RankUserMapper;
import com.lannolia.sdk.utils.FloatFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜数据
 */
public class RankTable extends BaseDao {

    /**
     * Per instance, so every RankTable uses the table named by the gid it was constructed with.
     */
    public String tableName = "";

    /**
     * The gid goes straight into the table name, so gid "g1" gives "ranking_g1". CREATE IF NOT
     * EXISTS lets every instance for the same gid open the same table.
     */
    public RankTable(Context context, String gid) {
        super(context);
        tableName = "ranking_" + gid;
        execSql(String.format("CREATE TABLE IF NOT EXISTS %s (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                "gid VARCHAR(32)," +
                "headimgurl VARCHAR(100)," +
                "nickname VARCHAR(32)," +
                "score FLOAT," +
                "ranking INTEGER," +
                " isme INTEGER)", tableName));
    }

    @Override
    public int deleteAll() {
        return deleteTable(tableName);
    }

    public int updateUser(RankUser user, String whereClause, String[] whereArgs) {
        return update(tableName, RankUserMapper.toContentValues(user), whereClause, whereArgs);
    }


    /**
     * pageIndex is 1-based. With 45 rows and pageSize 20, pageCount is ceil(2.25) = 3, and page 2
     * asks for offset 20 and count 20. total counts every row, but only rows ranked 100 or better
     * are returned, ordered by ranking.
     */
    public RankList getRankPage(int pageIndex, int pageSize) {
        int total = countRows(tableName);
        RankList rankList = new RankList();
        rankList.setPageIndex(pageIndex);
        rankList.setPageCount((int) Math.ceil((total * 1.0) / pageSize));
        rankList.setPageSize(pageSize);
        rankList.setMyRank(getMyRank());
        rankList.setTotal(total);
        Cursor cursor = queryWith(tableName, "ranking<=100", null, "ranking", String.format("%s,%s", (pageIndex - 1) * pageSize, pageSize));
        rankList.setRankUsers(RankUserMapper.toRankUserList(cursor));
        cursor.close();
        return rankList;
    }


    public boolean insertUser(RankUser user) {
        return replace(tableName, RankUserMapper.toContentValues(user)) != -1L;
    }

    @Override
    public boolean saveAll(List rankUserList) {
        List<ContentValues> values = new ArrayList<ContentValues>();
        for (RankUser rankUser : (List<RankUser>) rankUserList) values.add(RankUserMapper.toContentValues(rankUser));
        return replaceAll(tableName, values) != -1L;
    }

    /**
     * Returns the ranking of the first isme=1 row, or 0 when no such row exists.
     */
    public int getMyRank() {
        int rank = 0;
        Cursor cursor = rawQuery(String.format("select ranking from %s where isme=1", tableName), null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            rank = cursor.getInt(0);
        }
        cursor.close();
        return rank;
    }

    public int deleteRows(String where, String[] args) {
        return delete(tableName, where, args);
    }

    /**
     * A stored rank below 100, including 0 when there is no isme row, always admits the user. At
     * rank 100 or worse, the user takes slot 100 only by beating the last ranked score. The other
     * users ranked 100 are then deleted to free that slot.
     */
    private boolean canAddUser(RankUser user) {
        if (getMyRank() >= 100) {
            if (beatsLastRank(user)) {
                deleteRows("ranking=100 and isme<>1", null);
                user.setRanking(100);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Runs only when getMyRank is at least 100, so at least one ranked row exists for moveToLast.
     * When higher scores rank better, the user must score strictly higher; otherwise strictly
     * lower. Ties lose. A score string that is not numeric makes parseFloat throw.
     */
    private boolean beatsLastRank(RankUser user) {
        boolean gotWin = false;
        Cursor cursor = rawQuery(String.format("select score from %s where ranking <= 100 order by ranking", tableName), null);
        cursor.moveToLast();
        float lastRankScore = cursor.getFloat(cursor.getColumnIndex("score"));
        cursor.close();
        boolean isAscending = isAscending();
        float userScore = Float.parseFloat(user.getScore());
        if (isAscending) {
            if (userScore > lastRankScore) {
                gotWin = true;
            }
        } else {
            if (userScore < lastRankScore) {
                gotWin = true;
            }
        }
        return gotWin;
    }

    /**
     * canAddUser must run before updateUser, because it reads the stored rank and may set the
     * user's ranking to 100, which updateUser then writes. Only an existing isme row is updated.
     */
    public void refreshRanking(RankUser user) {
        beginTransaction();
        final boolean canAddUser = canAddUser(user);
        updateUser(user, "isme=?", new String[]{"1"});
        if (canAddUser) {
            boolean isAscending = isAscending();
            // isAscending true means higher scores rank first, so the rows are fetched by score
            // descending.
            Cursor cursor = rawQuery(isAscending ?
                    String.format("select * from %s order by score desc", tableName) :
                    String.format("select * from %s order by score asc", tableName), null);
            List<RankUser> rankUserList = RankUserMapper.toRankUserList(cursor);
            cursor.close();
            // Scores 90, 70 and 50 fetched in that order get rankings 1, 2 and 3 before the table
            // is cleared and rewritten.
            int ranking = 1;
            for (RankUser ru : rankUserList) {
                ru.setRanking(ranking);
                ranking++;
            }
            deleteAll();
            saveAll(rankUserList);
        }
        setTransactionSuccessful();
        endTransaction();
    }

    /**
     * Returns "0" when there is no isme row.
     */
    public String getMyScore() {
        String score = "0";
        Cursor cursor = rawQuery(String.format("select score from %s where isme=1", tableName), null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            score = FloatFormatter.format(cursor.getFloat(0));
        }
        cursor.close();
        return score;
    }

    /**
     * Returns null when there is no isme row.
     */
    public RankUser getMyUser() {
        RankUser user = null;
        Cursor cursor = rawQuery(String.format("select * from %s where isme=1", tableName), null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            user = RankUserMapper.toRankUser(cursor);
        }
        cursor.close();
        return user;
    }

    /**
     * A first-ranked score of 90 and a last of 40 gives true; 10 and 30 gives false. A single row
     * compares equal and gives true, as does an empty table.
     */
    public boolean isAscending() {
        boolean isAscending = true;
        Cursor cursor = rawQuery(String.format("select score from %s where ranking <= 100 order by ranking", tableName), null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            float firstRankScore = cursor.getFloat(cursor.getColumnIndex("score"));
            cursor.moveToLast();
            float lastRankScore = cursor.getFloat(cursor.getColumnIndex("score"));
            isAscending = firstRankScore >= lastRankScore;
        }
        cursor.close();
        return isAscending;
    }
}
