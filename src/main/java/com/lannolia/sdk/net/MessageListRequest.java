package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.db.BaseDao;
import com.lannolia.sdk.db.MessageDao;
import com.lannolia.sdk.utils.MessageMapper;

import org.json.JSONObject;

import java.util.List;

/**
 * The message list; loading it marks the newest message as read.
 */
public class MessageListRequest extends PagedRequest {
    private long newest;

    public MessageListRequest(Context context) {
        super(context, "api/messages");
    }

    @Override
    Api.ItemParser item() {
        return new Api.ItemParser() {
            @Override
            public Object parse(JSONObject item) {
                newest = Math.max(newest, item.optLong("created_at"));
                return MessageMapper.fromJson(item);
            }
        };
    }

    @Override
    BaseDao dao() {
        return new MessageDao(context);
    }

    @Override
    List cache(BaseDao dao, int page) {
        return ((MessageDao) dao).loadPage(page, PER_PAGE);
    }

    @Override
    void saved(List rows) {
        MessageMapper.markRead(context, newest);
    }
}
