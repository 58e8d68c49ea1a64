package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.db.CategoryDao;
import com.lannolia.sdk.db.CategoryTagDao;
import com.lannolia.sdk.db.GameDao;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.util.CategoryMapper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories with their tags, and the games of a category or tag. Categories and category games
 * are kept in their tables and served from there when the server fails.
 */
public class CategoryLoader {
    private final Context context;

    public CategoryLoader(Context context) {
        this.context = context;
    }

    public void loadCategories(final ApiCallback callback) {
        Api.get(context, "api/categories", Api.params(), this, Api.list(new Api.ItemParser() {
            @Override
            public Object parse(JSONObject item) {
                return CategoryMapper.fromJson(item);
            }
        }), new ApiCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Object body) {
                CategoryDao dao = new CategoryDao(context);
                CategoryTagDao tagDao = new CategoryTagDao(context);
                dao.deleteAll();
                tagDao.deleteAll();
                dao.saveAll((List) body);
                for (GameCategory category : (List<GameCategory>) body) {
                    tagDao.saveAll(category.getTags());
                }
                dao.close();
                tagDao.close();
                callback.onSuccess(body);
            }

            @Override
            public void onError(ErrorObject error) {
                CategoryDao dao = new CategoryDao(context);
                CategoryTagDao tagDao = new CategoryTagDao(context);
                List<GameCategory> cached = dao.loadAll();
                for (GameCategory category : cached) {
                    category.setTags(tagDao.loadByCategory(category.getCid()));
                }
                dao.close();
                tagDao.close();
                if (cached.isEmpty()) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(cached);
                }
            }
        });
    }

    /**
     * The games of a category (ctid null) or of one of its tags, one page of GameListLoader.PER_PAGE.
     */
    public void loadGames(final String cid, final String ctid, final int page, final ApiCallback callback) {
        String path = ctid == null ? "api/categories/" + cid + "/games" : "api/tags/" + ctid + "/games";
        Api.get(context, path, Api.params("page", String.valueOf(page), "per_page", String.valueOf(GameListLoader.PER_PAGE)),
                this, GameListLoader.games(), new ApiCallback() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Object body) {
                        GameDao dao = new GameDao(context);
                        if (ctid == null) {
                            dao.saveCategoryGames(cid, (List) body);
                        } else {
                            dao.saveCategoryTagGames(ctid, (List) body);
                        }
                        dao.close();
                        callback.onSuccess(body);
                    }

                    @Override
                    public void onError(ErrorObject error) {
                        if (ctid == null) {
                            GameDao dao = new GameDao(context);
                            ArrayList cached = new ArrayList(dao.loadCategoryGames(cid, page, GameListLoader.PER_PAGE));
                            dao.close();
                            if (!cached.isEmpty()) {
                                callback.onSuccess(cached);
                                return;
                            }
                        }
                        callback.onError(error);
                    }
                });
    }

    public void cancel() {
        Api.cancel(context, this);
    }
}
