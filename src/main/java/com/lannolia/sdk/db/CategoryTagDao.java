/*
 * Stores category tags in the categorytag table and looks them up by the cid of their parent
 * category.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.GameCategoryTag;
import com.lannolia.sdk.entity.util.CategoryMapper;

import java.util.ArrayList;
import java.util.List;

public class CategoryTagDao extends BaseDao {
	private final String tableName = "categorytag";

	public CategoryTagDao(Context context) {
		super(context);
	}

	public int deleteAll() {
		return deleteTable(tableName);
	}

	public boolean saveAll(List entities) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (GameCategoryTag tag : (List<GameCategoryTag>) entities) {
			values.add(CategoryMapper.tagToValues(tag));
		}

		return replaceAll(tableName, values) != -1;
	}

	/**
	 * The cid is bound to the ? placeholder rather than joined into the SQL text; a cid with no
	 * tags gives a cursor with no rows.
	 */
	public List loadByCategory(String cid) {
		String where = "cid=?";
		Cursor cursor = queryWith(tableName, where, new String[] { cid }, null,
				null);
		List gameTags = CategoryMapper.toTags(cursor);
		cursor.close();

		return gameTags;
	}
}
