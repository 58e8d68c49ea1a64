package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.db.BannerDao;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.util.BannerMapper;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads the banners. The server's list replaces the banner table; when the server fails, the
 * table's rows are delivered instead (an error only when there are none).
 */
public class DataLoader {
    private final Context context;
    private ApiCallback callback;

    public DataLoader(Context context) {
        this.context = context;
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    /**
     * Without refresh, cached banners are shown at once and the server's list follows.
     */
    public void load(boolean refresh) {
        final BannerDao dao = new BannerDao(context);
        final List cached = dao.loadAll();
        if (!refresh && !cached.isEmpty()) {
            Api.deliver(callback, cached);
        }
        Api.get(context, "api/banners", Api.params(), null, Api.list(new Api.ItemParser() {
            @Override
            public Object parse(JSONObject item) {
                return BannerMapper.fromJson(item);
            }
        }), new ApiCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Object body) {
                dao.deleteAll();
                dao.saveAll((List) body);
                dao.close();
                callback.onSuccess(body);
            }

            @Override
            public void onError(ErrorObject error) {
                dao.close();
                if (cached.isEmpty()) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(cached);
                }
            }
        });
    }
}
