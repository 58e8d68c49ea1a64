// Stand-in for XhsEmoticonsKeyboard's EmoticonsToolBarView: the row of tabs under the emoticon pages,
// one icon per emoticon set; a tap is reported with the tab's position.
package com.keyboard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.keyboard.bean.EmoticonSetBean;
import com.keyboard.utils.Utils;
import com.keyboard.utils.imageloader.ImageBase;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsToolBarView extends HorizontalScrollView {

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(int position);
    }

    private final LinearLayout items;
    private final List<OnToolBarItemClickListener> listeners = new ArrayList<OnToolBarItemClickListener>();

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.HORIZONTAL);
        addView(items);
    }

    public void addOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        listeners.add(listener);
    }

    public void setEmoticonSets(List<EmoticonSetBean> sets) {
        items.removeAllViews();
        int size = Utils.dip2px(getContext(), 44);
        int pad = Utils.dip2px(getContext(), 8);
        for (int i = 0; i < sets.size(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setPadding(pad, pad, pad, pad);
            Drawable d = ImageBase.loadDrawable(getContext(), sets.get(i).getIconUri());
            if (d != null) icon.setImageDrawable(d);
            final int position = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(position);
                    for (OnToolBarItemClickListener l : new ArrayList<OnToolBarItemClickListener>(listeners)) {
                        l.onToolBarItemClick(position);
                    }
                }
            });
            items.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        setSelected(0);
    }

    public void setSelected(int position) {
        for (int i = 0; i < items.getChildCount(); i++) items.getChildAt(i).setSelected(i == position);
    }
}
