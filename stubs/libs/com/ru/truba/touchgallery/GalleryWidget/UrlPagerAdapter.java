// Stand-in for TouchGallery's URL pager adapter (ProGuard-renamed members): one zoomable page per
// image URL; b_2.onClick() is told of a tap on an image, set with b(b_2).
package com.ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ru.truba.touchgallery.TouchView.UrlTouchImageView;

import java.util.List;

public class UrlPagerAdapter extends PagerAdapter {

    public interface b_2 {
        void onClick();
    }

    private final Context context;
    private final List<String> urls;
    private b_2 clickListener;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void b(b_2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView page = new UrlTouchImageView(context);
        page.setTag(position);
        page.b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick();
            }
        });
        page.setUrl(urls.get(position));
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
