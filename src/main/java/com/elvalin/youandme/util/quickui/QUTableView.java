package com.elvalin.youandme.util.quickui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical list of rows; filled by a QUListAdapter (see DefaultListAdapter).
 */
public class QUTableView extends RecyclerView {

    public QUTableView(Context context) {
        this(context, null);
    }

    public QUTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QUTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
