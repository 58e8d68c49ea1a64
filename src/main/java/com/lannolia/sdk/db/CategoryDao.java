/*
 * Persists game categories to the category table, one at a time or as a batch, and loads them all
 * back through CategoryMapper.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.util.CategoryMapper;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao extends BaseDao {
	private final String tableName = "category";
	private Context context;

	public CategoryDao(Context context) {
		super(context);
		this.context = context;
	}

	public int deleteAll() {
		return deleteTable(tableName);
	}

	public boolean save(GameCategory category) {
		// Because cid is UNIQUE, saving a category with a cid that is already stored replaces that
		// row instead of adding a second one.
		return replace(tableName, CategoryMapper.categoryToValues(category)) != -1;
	}

	public boolean saveAll(List entities) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (GameCategory category : (List<GameCategory>) entities) {
			values.add(CategoryMapper.categoryToValues(category));
		}

		return replaceAll(tableName, values) != -1;
	}

	public List loadAll() {
		// No order or limit is set, so every stored category is returned.
		Cursor cursor = queryTable(tableName, null, null);
		List categories = CategoryMapper.toCategories(cursor);
		cursor.close();

		return categories;
	}

}
