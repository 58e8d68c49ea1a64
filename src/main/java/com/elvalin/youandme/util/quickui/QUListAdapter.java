package com.elvalin.youandme.util.quickui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adapter of a QUTableView: each row is an ItemConfig bound by an ItemHolder.
 */
public abstract class QUListAdapter extends RecyclerView.Adapter<QUListAdapter.RowViewHolder> {

    /** State of a load-more request. */
    public enum LoadState {
        loading, succeed, failed
    }

    /** The RecyclerView side of a row: its view and the ItemHolder that binds it. */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public final ItemHolder holder;

        public RowViewHolder(View itemView, ItemHolder holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    /** Redraws all rows from the data. */
    public abstract void refresh();

    /** Reports how the last load-more request ended. */
    public abstract void updateState(LoadState state);
}
