/*
 * Lists MessageBean entries as message rows, each with the user icon and an optional date divider.
 * getView shows a divider only where a message's date part differs from the row above it. Like the
 * other prize adapters, it calls onLoadMore on the MessageActivity context when the last row binds
 * before setFinished(true).
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.rebuild.prize.MessageActivity;
import com.lannolia.sdk.rebuild.prize.bean.MessageBean;
import com.lannolia.sdk.rebuild.view.DividerLine;
import com.lannolia.sdk.utils.ImageLoaderFactory;
import com.lannolia.sdk.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends PrizeListAdapter {

    /**
     * Used both for the icon lookup in UserUtils and for the cast to MessageActivity when loading
     * more.
     */
    private Context context;
    private ImageLoader imageLoader;
    private List items = new ArrayList();
    private LayoutInflater inflater;

    public MessageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        imageLoader = ImageLoaderFactory.getImageLoader(context);
    }

    /**
     * Returns the text before the first space, so "X Y" gives "X". A time with no space makes
     * indexOf return -1 and substring throw StringIndexOutOfBoundsException.
     */
    public String getDatePart(String time) {
        return time.substring(0, time.indexOf(" "));
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(List items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder holder;
        if (convertView != null) {
            holder = (MessageViewHolder) convertView.getTag();
        } else {
            holder = new MessageViewHolder(this);
            convertView = inflater.inflate(R.layout.mrq_third_item_message, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            holder.divider = (DividerLine) convertView.findViewById(R.id.view_divider);
            holder.message = (TextView) convertView.findViewById(R.id.tv_message);

            convertView.setTag(holder);
        }
        // Clears any click listener on the row view.
        convertView.setOnClickListener(null);
        holder.message.setText((((MessageBean) items.get(position)).getContent()));

        ImageLoader.ImageListener listener =
                ImageLoader.getImageListener(holder.icon, R.drawable.mrq_game_icon_default,
                        R.drawable.mrq_game_icon_default);

        // Every row loads the same icon, the one UserUtils returns for this context, rather than
        // one taken from the message.
        imageLoader.get(UserUtils.getIconUrl(context), listener);

        // 与上一条同一天时不显示日期分隔线
        String currentLine = getDatePart(((MessageBean) items.get(position)).getCreatedAt());
        // Row 0 never shows the divider. A later row shows it only when its date part differs from
        // the previous row's, so rows dated X, X, Z get a divider only above the third.
        if ((position > 0 && currentLine.equals(getDatePart(((MessageBean) items.get(position - 1)).getCreatedAt()))) || position == 0) {
            holder.divider.setVisibility(View.GONE);

        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider.setText(getDatePart(((MessageBean) items.get(position)).getCreatedAt()));
        }

        // 显示到最后一条且数据未加载完时加载更多
        if (position >= items.size() - 1 && ! isFinished()) {
            ((MessageActivity) context).onLoadMore();
        }

        return convertView;

    }

}
