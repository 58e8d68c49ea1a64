package com.lannolia.sdk.entity.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.entity.RankUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts leaderboard rows of a ranking_&lt;gid&gt; table.
 */
public class RankUserMapper {

    public static ContentValues toContentValues(RankUser user) {
        ContentValues values = new ContentValues();
        values.put("headimgurl", user.getHeadImgUrl());
        values.put("nickname", user.getNickName());
        values.put("score", user.getScore() == null ? 0f : Float.parseFloat(user.getScore()));
        values.put("ranking", user.getRanking());
        values.put("isme", user.getIsMe());
        return values;
    }

    public static List<RankUser> toRankUserList(Cursor cursor) {
        List<RankUser> users = new ArrayList<RankUser>();
        while (cursor.moveToNext()) {
            users.add(toRankUser(cursor));
        }
        return users;
    }

    public static RankUser toRankUser(Cursor cursor) {
        RankUser user = new RankUser();
        user.setHeadImgUrl(cursor.getString(cursor.getColumnIndex("headimgurl")));
        user.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
        user.setScore(String.valueOf(cursor.getFloat(cursor.getColumnIndex("score"))));
        user.setRanking(cursor.getInt(cursor.getColumnIndex("ranking")));
        user.setIsMe(cursor.getInt(cursor.getColumnIndex("isme")));
        return user;
    }
}
