package com.elvalin.youandme.util.quickui;

import android.view.View;

import com.brirenix.loadmore.c_2;

/**
 * What a list screen does for its QUListAdapter.
 */
public interface QUListAdapterListener {
    /** The end of the list was reached; answer with QUListAdapter.updateState. */
    void onLoadMore(int loadedCount, c_2 loadItem);

    /** A row view was inflated for the holder; look up its views here. */
    void onHolderCreated(ItemHolder holder, View view);

    void onBindItem(QUListAdapter adapter, ItemHolder holder, ItemConfig item);

    void onItemSelected(QUListAdapter adapter, ItemHolder holder, ItemConfig item);
}
