package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.db.GameDao;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.util.GameMapper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended games, PER_PAGE a page from page 1; an empty page ends the list. Pages are
 * kept in gamesinfo/gamelist, and with useCache a failed page is served from there.
 */
public class GameListLoader {
    static final int PER_PAGE = 10;
    private final Context context;
    private ApiCallback callback;

    public GameListLoader(Context context) {
        this.context = context;
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    static Api.Parser games() {
        return Api.list(new Api.ItemParser() {
            @Override
            public Object parse(JSONObject item) {
                return GameMapper.fromJson(item);
            }
        });
    }

    public void loadGames(final boolean useCache, final int page) {
        final ApiCallback target = callback;
        Api.get(context, "api/games", Api.params("page", String.valueOf(page), "per_page", String.valueOf(PER_PAGE)), this,
                games(), new ApiCallback() {
                    @Override
                    public void onStart() {
                        target.onStart();
                    }

                    @Override
                    public void onSuccess(Object body) {
                        GameDao dao = new GameDao(context);
                        if (page == 1) {
                            dao.deleteAll();
                        }
                        dao.saveAll((List) body);
                        dao.close();
                        target.onSuccess(body);
                    }

                    @Override
                    public void onError(ErrorObject error) {
                        if (useCache) {
                            GameDao dao = new GameDao(context);
                            ArrayList cached = new ArrayList(dao.loadGameList(page, PER_PAGE));
                            dao.close();
                            if (!cached.isEmpty()) {
                                target.onSuccess(cached);
                                return;
                            }
                        }
                        target.onError(error);
                    }
                });
    }

    public void cancel() {
        Api.cancel(context, this);
    }

    /**
     * Counts the play on the server and puts the game at the top of the history.
     */
    public void recordPlay(Game game) {
        GameDao dao = new GameDao(context);
        dao.saveHistory(game);
        dao.close();
        Api.post(context, "api/games/" + game.getGid() + "/plays", Api.params(), Api.OBJECT, new Ignore());
    }
}
