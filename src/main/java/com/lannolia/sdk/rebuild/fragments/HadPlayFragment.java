package com.lannolia.sdk.rebuild.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.db.GameDao;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.net.GameListLoader;
import com.lannolia.sdk.rebuild.adapter.GameListAdapter;
import com.lannolia.sdk.ui.GameRunActivity;

import java.util.List;

/**
 * The recently played tab: the newest HISTORY_SIZE games of the history table, reread whenever
 * the tab is shown.
 */
public class HadPlayFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {
    private static final int HISTORY_SIZE = 30;

    private GridView gridView;
    private GameListAdapter adapter;
    private List games;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mrq_hadplay_fragm_layout, null);
        gridView = (GridView) rootView.findViewById(R.id.hadplay_gv);
        adapter = new GameListAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        onVisibilityChanged(true);
        return rootView;
    }

    @Override
    public View getContentView() {
        return gridView;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (adapter == null) {
            return;
        }
        GameDao dao = new GameDao(getActivity());
        games = dao.loadHistory(HISTORY_SIZE);
        dao.close();
        adapter.setGames(games);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Game game = (Game) games.get(position);
        Intent intent = new Intent(getActivity(), GameRunActivity.class);
        intent.putExtra("game", game);
        startActivity(intent);
        new GameListLoader(getActivity()).recordPlay(game);
    }
}
