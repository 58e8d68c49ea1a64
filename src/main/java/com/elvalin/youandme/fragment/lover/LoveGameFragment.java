/*
 * Lists couples' games from the "Tbk/games" endpoint in a pull-to-refresh list and opens
 * GameActivity for a tapped game. On view creation it shows any game list cached under the user's
 * id, then fetches a fresh one with loadGames. A pull from the top calls refreshGames, which does
 * the same request but also ends the spinner. Both replace the shared gameList field, bind a new
 * adapter and write the cache. The adapter and the click handler both read that field.
 */
package com.elvalin.youandme.fragment.lover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GameList;
import com.elvalin.youandme.first.base.entity.out.GameListInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.util.List;

public class LoveGameFragment extends com.elvalin.youandme.fragment.BaseFragment implements PullToRefreshBase.OnRefreshListener,AdapterView.OnItemClickListener {

    private View rootView;
    private RelativeLayout titleBar;


    private PullToRefreshListView listView;
    /**
     * Replaced as a whole by the cache read or a response, never changed in place; the adapter and
     * onItemClick index into it directly.
     */
    private List<GameList> gameList;
    private GameListAdapter adapter;
    /**
     * The shared cache helper, set in onCreateView so onViewCreated can read cached games.
     */
    private JsonCacheHelper dataCache;

    /**
     * The first fetch after view creation. Failures are ignored because no spinner is showing yet.
     */
    private void loadGames() {
        BaseParams params = new BaseParams();
        ApiClient apiClient = new ApiClient(true);
        apiClient.request(params, GameListInfo.class, this, false, "Tbk/games", new RequestListener() {
            @Override
            public void onFailed(Throwable throwable, String s, ApiClient apiClient) {
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                GameListInfo gameListInfo = (GameListInfo) baseInfo;
                List<GameList> games = gameListInfo.getGameList();
                // An empty or missing list keeps the games already shown and leaves the cache
                // untouched.
                if (games == null || games.size() == 0)
                    return;
                gameList = games;
                // A new adapter is bound after gameList is swapped, so the list redraws from the
                // new field value.
                adapter = new GameListAdapter();
                System.out.println(gameList.size()+"======2222");
                listView.setAdapter(adapter);
                // Stored under the user's id and "gameList", the key onViewCreated reads on the
                // next visit.
                dataCache.putScopedInfo(DefaultConfig.getInstance().getMe().getUserId(), "gameList", gameListInfo);

            }
        });
    }

    /**
     * Same request and handling as loadGames, but both callbacks end the pull-to-refresh spinner.
     */
    private void refreshGames() {
        BaseParams params = new BaseParams();
        ApiClient apiClient = new ApiClient(true);
        apiClient.request(params, GameListInfo.class, this, false, "Tbk/games", new RequestListener() {
            @Override
            public void onFailed(Throwable throwable, String s, ApiClient apiClient) {
                listView.onRefreshComplete();
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                // Ends the spinner before the empty check, so it also stops when the server
                // returns no games.
                listView.onRefreshComplete();
                GameListInfo gameListInfo = (GameListInfo) baseInfo;
                List<GameList> games = gameListInfo.getGameList();
                if (games == null || games.size() == 0)
                    return;
                gameList = games;
                adapter = new GameListAdapter();
                System.out.println(gameList.size()+"======33333");
                listView.setAdapter(adapter);
                dataCache.putScopedInfo(DefaultConfig.getInstance().getMe().getUserId(), "gameList", gameListInfo);

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = resourceInflate(inflater, R.layout.fragment_games2,
                getClass(), container);
        // Obtained here because onViewCreated, which runs next, reads the cache.
        dataCache = JsonCacheHelper.getInstance();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsReporter.reportEvent("进入情侣游戏");
        rootView = view;
        TextView web= (TextView) view.findViewById(R.id.tv_title);
        web.setText(R.string.lovers_web);
        RelativeLayout imgmore=(RelativeLayout) rootView.findViewById(R.id.btn_more);
        imgmore.setVisibility(View.GONE);

        rootView.findViewById(R.id.btn_right).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_profession_info).setVisibility(View.GONE);

        titleBar = (RelativeLayout) rootView.findViewById(R.id.btn_back);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_game);

        listView.setOnRefreshListener(this);
        // Shows cached games at once; with nothing cached the list stays empty until loadGames
        // succeeds.
        GameListInfo gameListInfo = (GameListInfo) dataCache.getScopedInfo(DefaultConfig.getInstance().getMe().getUserId(), "gameList", GameListInfo.class);
        if (gameListInfo != null) {
            gameList = gameListInfo.getGameList();
            if (gameList != null && gameList.size()!=0) {
                adapter = new GameListAdapter();
                System.out.println(gameList.size()+"======");
                listView.setAdapter(adapter);
            }
        }
        // Always fetches, even when the cache was shown, so stale entries get replaced.
        loadGames();
        listView.setOnItemClickListener(this);

    }



    /**
     * Reads the fragment's gameList field on each call, so the count and rows follow whatever list
     * is current; the item id is just the position.
     */
    class GameListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gameList.size();
        }

        @Override
        public Object getItem(int position) {
            return gameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and finds its child views only when no recycled view is given;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_game, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GameList game = gameList.get(position);
            // Glide loads the icon URL into the row's image only when the URL is non-empty;
            // otherwise the image view is left as it was.
            if (!TextUtils.isEmpty(game.getIcon()))
                Glide.with(convertView.getContext()).load(game.getIcon()).into(viewHolder.icon);
            viewHolder.title.setText(game.getTitle());
            viewHolder.body.setText(game.getBody());
            return convertView;
        }
    }
    /**
     * Keeps a row's icon, title and body views so getView does not look them up on every bind.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView body;

        public ViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
            title = (TextView) convertView.findViewById(R.id.tv_game_title);
            body = (TextView) convertView.findViewById(R.id.tv_game_body);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Refreshes only when the header is showing, that is, on a pull from the top; a pull from
        // the other end does nothing here.
        if (listView.isHeaderShown()) {
            refreshGames();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Subtracts one because the pull-to-refresh list counts its header as position 0, so the
        // first game arrives as pos 1.
        final GameList game = gameList.get(pos -1);
        // Positions 0 to 3 each report one named statistics event; any other position reports
        // none.
        switch (pos){
            case 0:
                StatisticsReporter.reportEvent("game_lover2048");
                break;
            case 1:
                StatisticsReporter.reportEvent("game_huaquan");
                break;
            case 2:
                StatisticsReporter.reportEvent("game_super_lover");
                break;
            case 3:
                StatisticsReporter.reportEvent("game_runcool");
                break;
        }
        // Passes the game's title, icon and url to GameActivity; it is started through the host
        // activity with request code 1314, so the result goes to the activity, not this fragment.
        Intent intent = new Intent(getActivity(), GameActivity.class);
        intent.putExtra("title",game.getTitle());
        intent.putExtra("icon", game.getIcon());
        intent.putExtra("url", game.getUrl());
        getActivity().startActivityForResult(intent,1314);
    }
}
