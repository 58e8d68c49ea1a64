package com.lannolia.sdk.entity.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.ContentType;
import com.lannolia.sdk.entity.Game;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts banners between server JSON, banner table rows and games.
 */
public class BannerMapper {

    public static ContentValues toValues(Banner banner) {
        ContentValues values = new ContentValues();
        values.put("bid", banner.getId());
        values.put("name", banner.getTitle());
        values.put("url", banner.getTarget());
        values.put("image", banner.getImageUrl());
        values.put("orientation", banner.getOrientation());
        values.put("type", banner.getType().ordinal());
        values.put("time", banner.getTime());
        return values;
    }

    public static List toBanners(Cursor cursor) {
        List<Banner> banners = new ArrayList<Banner>();
        while (cursor.moveToNext()) {
            Banner banner = new Banner();
            banner.setId(cursor.getString(cursor.getColumnIndex("bid")));
            banner.setTitle(cursor.getString(cursor.getColumnIndex("name")));
            banner.setTarget(cursor.getString(cursor.getColumnIndex("url")));
            banner.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
            banner.setOrientation(cursor.getInt(cursor.getColumnIndex("orientation")));
            banner.setType(toType(cursor.getInt(cursor.getColumnIndex("type"))));
            banner.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            banners.add(banner);
        }
        return banners;
    }

    public static Banner fromJson(JSONObject json) {
        Banner banner = new Banner();
        banner.setId(json.optString("bid"));
        banner.setTitle(json.optString("name"));
        banner.setImageUrl(json.optString("image"));
        banner.setTarget(json.optString("url"));
        banner.setType(toType(json.optInt("type")));
        banner.setOrientation(json.optInt("orientation"));
        banner.setTime(json.optLong("time"));
        return banner;
    }

    /**
     * A banner of type Game names the game's page as its target.
     */
    public static Game toGame(Banner banner) {
        Game game = new Game();
        game.setGid(banner.getId());
        game.setName(banner.getTitle());
        game.setUrl(banner.getTarget());
        game.setIconUrl(banner.getImageUrl());
        game.setCover(banner.getImageUrl());
        game.setOrientation(banner.getOrientation());
        game.setContentType(ContentType.Game);
        return game;
    }

    static ContentType toType(int ordinal) {
        ContentType[] types = ContentType.values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : ContentType.WebPage;
    }
}
