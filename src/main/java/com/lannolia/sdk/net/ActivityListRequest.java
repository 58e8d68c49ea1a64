package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.db.ActivityDao;
import com.lannolia.sdk.db.BaseDao;
import com.lannolia.sdk.utils.ActivityMapper;

import org.json.JSONObject;

import java.util.List;

/**
 * The competitions (活动) list.
 */
public class ActivityListRequest extends PagedRequest {

    public ActivityListRequest(Context context) {
        super(context, "api/competitions");
    }

    @Override
    Api.ItemParser item() {
        return new Api.ItemParser() {
            @Override
            public Object parse(JSONObject item) {
                return ActivityMapper.fromJson(item);
            }
        };
    }

    @Override
    BaseDao dao() {
        return new ActivityDao(context);
    }

    @Override
    List cache(BaseDao dao, int page) {
        return ((ActivityDao) dao).loadPage(page, PER_PAGE);
    }
}
