/*
 * Shows two parallel string lists as two-line rows. Row i takes its first line from first and its
 * second line from second, with the views cached in a ViewHolder kept in the tag.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalin.youandme.R;

import java.util.List;

public class PairTextAdapter extends BaseAdapter {

    private List<String> first;
    private List<String> second;

    private Context context;

    public PairTextAdapter(List<String> first, List<String> second, Context context){
        this.first = first;
        this.second = second;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from first alone. second needs at least as many entries, or
        // second.get(i) throws IndexOutOfBoundsException.
        return first.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; the strings are read from the two lists by index.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.pair_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.first.setText(first.get(i));
        holder.second.setText(second.get(i));
        return view;
    }



    class ViewHolder {
        public TextView first;
        public TextView second;

        public ViewHolder(View v) {
            first = (TextView) v.findViewById(R.id.line_a);
            second = (TextView) v.findViewById(R.id.line_b);
        }
    }
}
