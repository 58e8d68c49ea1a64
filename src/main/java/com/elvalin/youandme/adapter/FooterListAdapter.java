/*
 * Shows a list of strings framed by a header and a footer. Position 0 always uses the header
 * layout, the last position uses the footer layout with a button, and every position between shows
 * its string. The strings at the first and last positions only count toward the row total and are
 * never displayed. The adapter itself is the footer button's click listener and forwards each
 * click to the OnFooterClickListener set through setListener, if any.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elvalin.youandme.R;

import java.util.List;

public class FooterListAdapter extends BaseAdapter implements View.OnClickListener
{
    // 要加载的LIST子項目
    private List<String> items;

    private Context context;

    private OnFooterClickListener listener;

    public FooterListAdapter(Context context, List<String> items)
    {
        this.context = context;
        this.items = items;
    }

    public List<String> getItems()
    {
        return items;
    }

    public void setItems(List<String> items)
    {
        // Replaces the list reference only; the list redraws once notifyDataSetChanged is called.
        this.items = items;
    }

    public void setListener(OnFooterClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount()
    {
        // Three types match header, item and footer, the only values getItemViewType returns.
        return 3;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // 0:header;1:item;2:footer
        return position == 0 ? 0 : position == items.size() - 1 ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        switch (getItemViewType(position))
        {
            case 0:
                if (convertView == null)
                {
                    convertView = View.inflate(context, R.layout.item_header, null);
                }
                break;
            case 1:
                ItemHolder itemHolder;
                if (convertView == null)
                {
                    convertView = View.inflate(context, R.layout.item_device, null);
                    itemHolder = new ItemHolder(convertView);
                    convertView.setTag(itemHolder);
                }
                else
                {
                    itemHolder = (ItemHolder) convertView.getTag();
                }

                String item = items.get(position);

                itemHolder.text.setText(item);

                break;

            case 2:
                FooterHolder footerHolder;
                if (convertView == null)
                {
                    convertView = View.inflate(context, R.layout.item_footer, null);
                    footerHolder = new FooterHolder(convertView);
                    convertView.setTag(footerHolder);
                }
                else
                {
                    footerHolder = (FooterHolder) convertView.getTag();
                }

                // Set on every bind; since the adapter is the listener, the clicked row's position
                // plays no part.
                footerHolder.button.setOnClickListener(this);
                break;

            default:
                break;
        }
        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // Does nothing when no listener has been set.
        if (listener != null) listener.onFooterClick();
    }

    /**
     * Caches the item row's text view so it is looked up once per inflated row.
     */
    class ItemHolder
    {
        public TextView text;

        public ItemHolder(View convertView)
        {
            this.text = (TextView) convertView.findViewById(R.id.text);
        }
    }

    class FooterHolder
    {
        public Button button;

        public FooterHolder(View convertView)
        {
            this.button = (Button) convertView.findViewById(R.id.button);
        }
    }

    public interface OnFooterClickListener
    {
        public void onFooterClick();
    }
}
