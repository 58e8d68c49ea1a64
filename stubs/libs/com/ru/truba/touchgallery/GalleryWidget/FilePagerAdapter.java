// Stand-in for TouchGallery's file pager adapter (the app's modified copy, ProGuard-renamed members):
// one zoomable page per local file path or object-store key (fetched through the app's
// ImageTransfer). Each page is tagged with its position; b_2.onClick() is told of a tap on an image,
// c_2.onEnd(position) when a page's image has loaded; b(c_2) sets the latter.
package com.ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elvalin.youandme.io.ImageTransfer;
import com.ru.truba.touchgallery.TouchView.FileTouchImageView;

import java.util.List;

public class FilePagerAdapter extends PagerAdapter {

    public interface b_2 {
        void onClick();
    }

    public interface c_2 {
        void onEnd(int position);
    }

    private final Context context;
    private final ImageTransfer transfer;
    private final List<String> paths;
    private final b_2 clickListener;
    private c_2 endListener;

    public FilePagerAdapter(Context context, ImageTransfer transfer, List<String> paths, b_2 clickListener) {
        this.context = context;
        this.transfer = transfer;
        this.paths = paths;
        this.clickListener = clickListener;
    }

    public void b(c_2 endListener) {
        this.endListener = endListener;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        FileTouchImageView page = new FileTouchImageView(context);
        page.setTag(position);
        page.b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick();
            }
        });
        page.setPath(paths.get(position), transfer, new FileTouchImageView.OnLoadedListener() {
            @Override
            public void onLoaded() {
                if (endListener != null) endListener.onEnd(position);
            }
        });
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
