// Stand-in for XhsEmoticonsKeyboard's EmoticonsPageView: one swipeable page per emoticon set, each a
// grid of its emoticons (plus a delete key when the set asks for one). Taps, displayed cells and page
// changes go to the IView listeners.
package com.keyboard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.bean.EmoticonSetBean;
import com.keyboard.utils.Utils;
import com.keyboard.utils.imageloader.ImageBase;
import com.keyboard.view.I.IView;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsPageView extends ViewPager {
    private final List<IView> listeners = new ArrayList<IView>();
    private final List<EmoticonSetBean> sets = new ArrayList<EmoticonSetBean>();

    public EmoticonsPageView(Context context) {
        this(context, null);
    }

    public EmoticonsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (IView l : new ArrayList<IView>(listeners)) l.onPageChangeTo(position);
            }
        });
    }

    public void addIViewListener(IView listener) {
        listeners.add(listener);
    }

    public void setEmoticonSets(List<EmoticonSetBean> list) {
        sets.clear();
        sets.addAll(list);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sets.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(sets.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View createPage(EmoticonSetBean set) {
        final List<EmoticonBean> beans = new ArrayList<EmoticonBean>(set.getEmoticonList());
        if (set.isShowDelBtn()) beans.add(new EmoticonBean(EmoticonBean.FACE_TYPE_DEL, null, null));
        final int padding = set.getItemPadding();
        final int cell = Utils.dip2px(getContext(), 40);
        GridView grid = new GridView(getContext());
        grid.setNumColumns(Math.max(1, set.getRow()));
        grid.setVerticalSpacing(set.getVerticalSpacing());
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return beans.size();
            }

            @Override
            public Object getItem(int position) {
                return beans.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                icon.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cell + padding));
                icon.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                EmoticonBean bean = beans.get(position);
                if (bean.getEventType() == EmoticonBean.FACE_TYPE_DEL) {
                    icon.setImageResource(android.R.drawable.ic_input_delete);
                } else {
                    Drawable d = ImageBase.loadDrawable(getContext(), bean.getIconUri());
                    icon.setImageDrawable(d);
                    for (IView l : new ArrayList<IView>(listeners)) l.onItemDisplay(bean);
                }
                return icon;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (IView l : new ArrayList<IView>(listeners)) l.onItemClick(beans.get(position));
            }
        });
        return grid;
    }
}
