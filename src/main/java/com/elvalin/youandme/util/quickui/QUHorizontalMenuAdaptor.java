package com.elvalin.youandme.util.quickui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A horizontal row of tabs (one MenuItem2 each) of which one is selected. A tap selects the tab,
 * scrolls it to the middle and tells the listener. The item layout shows the tab's text in its
 * (first) TextView, and its views are marked selected for the selected tab.
 */
public class QUHorizontalMenuAdaptor extends RecyclerView.Adapter<QUHorizontalMenuAdaptor.TabHolder> {

    public static class MenuItem2 {
        public String text;
        public boolean selected;
        public long startTime;
        public long endTime;
    }

    /** Scrolls a target position into the middle of the row. */
    public static class CenterLayoutManager extends LinearLayoutManager {

        public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 100f / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        TabHolder(View itemView) {
            super(itemView);
            textView = findText(itemView);
        }

        private static TextView findText(View view) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView found = findText(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    private final RecyclerView recyclerView;
    private final int itemLayout;
    private final OnMenuItemSelectedListener listener;
    private ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();

    public QUHorizontalMenuAdaptor(RecyclerView recyclerView, int itemLayout, OnMenuItemSelectedListener listener) {
        this.recyclerView = recyclerView;
        this.itemLayout = itemLayout;
        this.listener = listener;
    }

    public void setItems(ArrayList<MenuItem2> items) {
        this.items = items == null ? new ArrayList<MenuItem2>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        final TabHolder holder = new TabHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    select(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        MenuItem2 item = items.get(position);
        if (holder.textView != null) {
            holder.textView.setText(item.text);
        }
        holder.itemView.setSelected(item.selected);
    }

    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(position);
        if (listener != null) {
            listener.onMenuItemSelected(items.get(position));
        }
    }
}
