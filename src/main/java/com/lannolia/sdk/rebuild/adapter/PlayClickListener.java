/*
 * Starts GameRunActivity for the game at a fixed list position, passing the Game as the "game"
 * extra. It then records the play through the adapter's loader. The game is read from the list at
 * click time, not at bind time.
 */
package com.lannolia.sdk.rebuild.adapter;

import android.content.Intent;
import android.view.View;

import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.ui.GameRunActivity;

class PlayClickListener implements View.OnClickListener {

    final PagedGameAdapter adapter;
    final int position;

    PlayClickListener(PagedGameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, GameRunActivity.class);
        Game game = (Game)adapter.games.get(position);
        intent.putExtra("game", game);
        adapter.context.startActivity(intent);
        adapter.loader.recordPlay(game);
    }
}
