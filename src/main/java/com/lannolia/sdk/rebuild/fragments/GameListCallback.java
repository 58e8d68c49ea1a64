package com.lannolia.sdk.rebuild.fragments;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;

import java.util.ArrayList;

/**
 * Appends each loaded page to the list and marks the end of paging.
 */
class GameListCallback implements ApiCallback {

    final GameListFragment owner;

    GameListCallback(GameListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(ErrorObject error) {
        // A failed page brings back the load-more footer so it can be requested again; rolling
        // page back makes that request repeat the failed page.
        if (owner.page > 1) {
            owner.page--;
        }
        owner.pagingHelper.showLoadMore();
    }

    @Override
    public void onSuccess(Object object) {
        if (owner.adapter == null) {
            return;
        }
        // The result must be an ArrayList of games, or this cast throws.
        ArrayList games = (ArrayList) object;
        owner.adapter.addGames(games);
        owner.adapter.notifyDataSetChanged();

        // an empty page means there is nothing more to load
        if (games.size() <= 0) {
            // Marking the adapter finished stops binding the last row from asking for more pages.
            owner.adapter.setFinished(true);
            owner.pagingHelper.showEnd();
        }
        owner.scrollView.refreshLayout();
    }
}
