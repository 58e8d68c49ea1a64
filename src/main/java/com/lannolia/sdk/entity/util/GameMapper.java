package com.lannolia.sdk.entity.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.ShareInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts games between server JSON and gamesinfo rows.
 */
public class GameMapper {

    public static ContentValues toValues(Game game) {
        ContentValues values = new ContentValues();
        values.put("gid", game.getGid());
        // gamesinfo.cid is NOT NULL; a game outside any category is stored under "".
        values.put("cid", game.getCategory() == null ? "" : game.getCategory());
        values.put("name", game.getName());
        values.put("url", game.getUrl());
        values.put("icon", game.getIconUrl());
        values.put("description", game.getDescription());
        values.put("big_icon", game.getCover());
        values.put("count", game.getPlayCount());
        values.put("orientation", game.getOrientation());
        values.put("type", game.getContentType().ordinal());
        ShareInfo share = game.getShareInfo();
        if (share != null) {
            values.put("share_icon", share.getImageUrl());
            values.put("share_link", share.getUrl());
            values.put("share_text", share.getContent());
            values.put("share_title", share.getTitle());
        }
        return values;
    }

    public static List toGames(Cursor cursor) {
        List<Game> games = new ArrayList<Game>();
        while (cursor.moveToNext()) {
            Game game = new Game();
            game.setGid(cursor.getString(cursor.getColumnIndex("gid")));
            game.setCategory(cursor.getString(cursor.getColumnIndex("cid")));
            game.setName(cursor.getString(cursor.getColumnIndex("name")));
            game.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            game.setIconUrl(cursor.getString(cursor.getColumnIndex("icon")));
            game.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            game.setCover(cursor.getString(cursor.getColumnIndex("big_icon")));
            game.setPlayCount(cursor.getInt(cursor.getColumnIndex("count")));
            game.setOrientation(cursor.getInt(cursor.getColumnIndex("orientation")));
            game.setContentType(BannerMapper.toType(cursor.getInt(cursor.getColumnIndex("type"))));
            ShareInfo share = new ShareInfo();
            share.setImageUrl(cursor.getString(cursor.getColumnIndex("share_icon")));
            share.setUrl(cursor.getString(cursor.getColumnIndex("share_link")));
            share.setContent(cursor.getString(cursor.getColumnIndex("share_text")));
            share.setTitle(cursor.getString(cursor.getColumnIndex("share_title")));
            game.setShareInfo(share);
            games.add(game);
        }
        return games;
    }

    public static Game fromJson(JSONObject json) {
        Game game = new Game();
        game.setGid(json.optString("gid"));
        game.setCategory(json.optString("cid"));
        game.setName(json.optString("name"));
        game.setIconUrl(json.optString("icon"));
        game.setDescription(json.optString("description"));
        game.setUrl(json.optString("url"));
        game.setCover(json.optString("big_icon"));
        game.setPlayCount(json.optInt("count"));
        game.setOrientation(json.optInt("orientation"));
        game.setContentType(BannerMapper.toType(json.optInt("type")));
        ShareInfo share = new ShareInfo();
        share.setImageUrl(json.optString("share_icon"));
        share.setUrl(json.optString("share_link"));
        share.setContent(json.optString("share_text"));
        share.setTitle(json.optString("share_title"));
        game.setShareInfo(share);
        return game;
    }
}
