package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.db.GiftBoxDao;
import com.lannolia.sdk.db.BaseDao;
import com.lannolia.sdk.utils.GiftBoxMapper;

import org.json.JSONObject;

import java.util.List;

/**
 * The gift boxes (礼包) list.
 */
public class GiftBoxListRequest extends PagedRequest {

    public GiftBoxListRequest(Context context) {
        super(context, "api/giftboxes");
    }

    @Override
    Api.ItemParser item() {
        return new Api.ItemParser() {
            @Override
            public Object parse(JSONObject item) {
                return GiftBoxMapper.fromJson(item);
            }
        };
    }

    @Override
    BaseDao dao() {
        return new GiftBoxDao(context);
    }

    @Override
    List cache(BaseDao dao, int page) {
        return ((GiftBoxDao) dao).loadPage(page, PER_PAGE);
    }
}
