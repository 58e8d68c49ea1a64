package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.db.BaseDao;
import com.lannolia.sdk.entity.ErrorObject;

import java.util.List;

/**
 * A paged list from the server (pages from 1, PER_PAGE rows each, an empty page at the end) whose
 * rows are also kept in a table, so getCache can stand in when the server fails. A clean load or
 * page 1 replaces the table.
 */
abstract class PagedRequest {
    static final int PER_PAGE = 10;
    final Context context;
    private final String path;
    private ApiCallback callback;

    PagedRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    abstract Api.ItemParser item();

    abstract BaseDao dao();

    abstract List cache(BaseDao dao, int page);

    void saved(List rows) {
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public void load(final boolean clean, final int page) {
        final ApiCallback target = callback;
        Api.get(context, path, Api.params("page", String.valueOf(page), "per_page", String.valueOf(PER_PAGE)), this,
                Api.list(item()), new ApiCallback() {
                    @Override
                    public void onStart() {
                        target.onStart();
                    }

                    @Override
                    public void onSuccess(Object body) {
                        BaseDao dao = dao();
                        if (clean || page == 1) {
                            dao.deleteAll();
                        }
                        dao.saveAll((List) body);
                        dao.close();
                        saved((List) body);
                        target.onSuccess(body);
                    }

                    @Override
                    public void onError(ErrorObject error) {
                        target.onError(error);
                    }
                });
    }

    public List getCache(int page) {
        BaseDao dao = dao();
        List rows = cache(dao, page);
        dao.close();
        return rows;
    }
}
