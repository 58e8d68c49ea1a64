package com.elvalin.youandme.util.quickui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirenix.loadmore.LoadMoreMode;
import com.brirenix.loadmore.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The usual QUListAdapter: rows are added to {@link #data} with the holder class and layout that
 * show them, then {@link #refresh()} redraws the table. The listener finds the views of each new
 * holder, binds the rows and gets the taps. With loadMore on, reaching the last row asks the
 * listener for more until it answers with updateState.
 */
public class DefaultListAdapter extends QUListAdapter {

    /** The rows of the table, in display order. */
    public class DataSet {
        private final List<ItemConfig> items = new ArrayList<ItemConfig>();
        private final List<Integer> types = new ArrayList<Integer>();

        public boolean hasItems() {
            return !items.isEmpty();
        }

        public void clear() {
            items.clear();
            types.clear();
        }

        public void addItem(ItemConfig item, Class<? extends ItemHolder> holderClass, int layoutId) {
            items.add(item);
            types.add(viewTypeOf(holderClass, layoutId));
        }

        public int size() {
            return items.size();
        }
    }

    public final DataSet data = new DataSet();

    private final Context context;
    private final QUListAdapterListener listener;
    private final boolean loadMore;
    private LoadState loadState = LoadState.succeed;
    /** Holder class and layout of each view type; the view type is the index. */
    private final List<Class<? extends ItemHolder>> typeClasses = new ArrayList<Class<? extends ItemHolder>>();
    private final List<Integer> typeLayouts = new ArrayList<Integer>();

    public DefaultListAdapter(Context context, QUTableView tableView, int[] layoutIds, QUListAdapterListener listener, boolean loadMore) {
        this.context = context;
        this.listener = listener;
        this.loadMore = loadMore;
        if (tableView != null) {
            tableView.addItemDecoration(new SeparatorDecoration());
            tableView.setAdapter(this);
        }
    }

    private int viewTypeOf(Class<? extends ItemHolder> holderClass, int layoutId) {
        for (int i = 0; i < typeClasses.size(); i++) {
            if (typeClasses.get(i) == holderClass && typeLayouts.get(i) == layoutId) {
                return i;
            }
        }
        typeClasses.add(holderClass);
        typeLayouts.add(layoutId);
        return typeClasses.size() - 1;
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void updateState(LoadState state) {
        loadState = state;
    }

    @Override
    public int getItemCount() {
        return data.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.types.get(position);
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(typeLayouts.get(viewType), parent, false);
        ItemHolder holder;
        try {
            holder = typeClasses.get(viewType).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + typeClasses.get(viewType), e);
        }
        holder.itemView = view;
        if (listener != null) {
            listener.onHolderCreated(holder, view);
        }
        final RowViewHolder row = new RowViewHolder(view, holder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = row.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(DefaultListAdapter.this, row.holder, data.items.get(position));
                }
            }
        });
        return row;
    }

    @Override
    public void onBindViewHolder(RowViewHolder row, int position) {
        ItemConfig item = data.items.get(position);
        if (item.backgroundSelector != 0) {
            row.itemView.setBackgroundResource(item.backgroundSelector);
        }
        if (listener != null) {
            listener.onBindItem(this, row.holder, item);
            if (loadMore && position == data.items.size() - 1 && loadState != LoadState.loading) {
                loadState = LoadState.loading;
                listener.onLoadMore(data.items.size(), new c_2(LoadMoreMode.MODE_AUTO, data.items.size()));
            }
        }
    }

    /** A thin line under each row whose item does not hide it. */
    private class SeparatorDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();

        SeparatorDecoration() {
            paint.setColor(0xFFE5E5E5);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION || position >= data.items.size()
                        || data.items.get(position).separatorLineHidden) {
                    continue;
                }
                canvas.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
