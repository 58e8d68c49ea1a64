/*
 * Saves MessageBean items into the message table and reads them back in pages through
 * MessageMapper.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.rebuild.prize.bean.MessageBean;
import com.lannolia.sdk.utils.MessageMapper;

import java.util.ArrayList;
import java.util.List;

public class MessageDao extends BaseDao {
	private final String tableName = "message";

	public MessageDao(Context context) {
		super(context);
	}

	@Override
	public int deleteAll() {
		return deleteTable(tableName);
	}

	public List loadPage(int page, int perCount) {
		String limit = String.format("%s,%s", (page - 1) * perCount, perCount);
		Cursor cursor = queryWith(String.format("%s", tableName), null, null,
				"orders ASC ,created_at DESC", limit);
		List activities = MessageMapper.toMessages(cursor);
		cursor.close();

		return activities;
	}

	@Override
	public boolean saveAll(List entities) {

		List<ContentValues> values = new ArrayList<ContentValues>();
		for (MessageBean message : (List<MessageBean>) entities) {
			values.add(MessageMapper.toValues(message));
		}

		return replaceAll(tableName, values) != -1;
	}
}
