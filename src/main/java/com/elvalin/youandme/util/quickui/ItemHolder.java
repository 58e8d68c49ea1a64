package com.elvalin.youandme.util.quickui;

import android.view.View;

/**
 * Binds one row of a QUTableView. The adapter makes one holder per row view; subclasses keep their
 * views (set by the list's QUListAdapterListener.onHolderCreated) and fill them in onBind.
 */
public class ItemHolder {
    public View itemView;
    public ItemConfig data;

    public void onCreate(View itemView) {
        this.itemView = itemView;
    }

    public void onBind(ItemConfig data) {
        this.data = data;
    }
}
