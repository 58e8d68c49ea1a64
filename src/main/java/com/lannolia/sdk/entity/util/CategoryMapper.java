package com.lannolia.sdk.entity.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.GameCategoryTag;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts categories and their tags between server JSON and the category and categorytag rows.
 */
public class CategoryMapper {

    public static ContentValues categoryToValues(GameCategory category) {
        ContentValues values = new ContentValues();
        values.put("cid", category.getCid());
        values.put("name", category.getName());
        values.put("icon", category.getIcon());
        return values;
    }

    public static List toCategories(Cursor cursor) {
        List<GameCategory> categories = new ArrayList<GameCategory>();
        while (cursor.moveToNext()) {
            GameCategory category = new GameCategory();
            category.setCid(cursor.getString(cursor.getColumnIndex("cid")));
            category.setName(cursor.getString(cursor.getColumnIndex("name")));
            category.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            categories.add(category);
        }
        return categories;
    }

    public static ContentValues tagToValues(GameCategoryTag tag) {
        ContentValues values = new ContentValues();
        values.put("ctid", tag.getCtid());
        values.put("name", tag.getName());
        values.put("cid", tag.getCid());
        return values;
    }

    public static List toTags(Cursor cursor) {
        List<GameCategoryTag> tags = new ArrayList<GameCategoryTag>();
        while (cursor.moveToNext()) {
            GameCategoryTag tag = new GameCategoryTag();
            tag.setCtid(cursor.getString(cursor.getColumnIndex("ctid")));
            tag.setName(cursor.getString(cursor.getColumnIndex("name")));
            tag.setCid(cursor.getString(cursor.getColumnIndex("cid")));
            tags.add(tag);
        }
        return tags;
    }

    public static GameCategory fromJson(JSONObject json) {
        GameCategory category = new GameCategory();
        category.setCid(json.optString("cid"));
        category.setName(json.optString("name"));
        category.setIcon(json.optString("icon"));
        List<GameCategoryTag> tags = new ArrayList<GameCategoryTag>();
        JSONArray array = json.optJSONArray("tags");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject t = array.optJSONObject(i);
            GameCategoryTag tag = new GameCategoryTag();
            tag.setCtid(t.optString("ctid"));
            tag.setName(t.optString("name"));
            tag.setCid(category.getCid());
            tags.add(tag);
        }
        category.setTags(tags);
        return category;
    }
}
