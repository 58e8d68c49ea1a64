// Stand-in for the BQMM emoji SDK's emoji keyboard: a grid of the emojis BQMM holds; a tap sends
// the picked emoji through BQMM's send listener.
package com.ixdetec.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;

import java.util.ArrayList;
import java.util.List;

public class BQMMKeyboard extends GridView {
    private final List<Emoji> emojis = new ArrayList<Emoji>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(BitmapFactory.decodeFile(emojis.get(position).getPathofThumb()));
            return image;
        }
    };

    public BQMMKeyboard(Context context) {
        this(context, null);
    }

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BQMM.getInstance().sendFace(emojis.get(position));
            }
        });
    }

    public void setEmojis(List<Emoji> list) {
        emojis.clear();
        emojis.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
