// Stand-in for the nirigo passcode view's keypad adapter: the twelve keys 1-9, an empty cell, 0 and
// delete, each drawn as a plain text button.
package com.nirigo.mobile.view.passcode.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nirigo.mobile.view.passcode.models.PasscodeItem;

import java.util.ArrayList;
import java.util.List;

public class PasscodeAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<PasscodeItem> items = new ArrayList<PasscodeItem>();

    public PasscodeAdapter(Context context) {
        this.context = context;
        for (int i = 1; i <= 9; i++) items.add(new PasscodeItem(String.valueOf(i), PasscodeItem.TYPE_NUMBER));
        items.add(new PasscodeItem("", PasscodeItem.TYPE_EMPTY));
        items.add(new PasscodeItem("0", PasscodeItem.TYPE_NUMBER));
        items.add(new PasscodeItem("\u232b", PasscodeItem.TYPE_CLEAR));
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
    public boolean isEnabled(int position) {
        return items.get(position).getType() != PasscodeItem.TYPE_EMPTY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key = convertView instanceof TextView ? (TextView) convertView : createKeyView(parent);
        PasscodeItem item = items.get(position);
        key.setText(item.getValue());
        key.setTag(item.getValue());
        key.setVisibility(item.getType() == PasscodeItem.TYPE_EMPTY ? View.INVISIBLE : View.VISIBLE);
        return key;
    }

    protected TextView createKeyView(ViewGroup parent) {
        TextView key = new TextView(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
        key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        key.setTextColor(Color.DKGRAY);
        return key;
    }
}
