/*
 * Full-screen image viewer that pages through the URLs passed in the "urls" intent extra, starting
 * at "currentPosition", and keeps an "n/total" indicator current on each page change. A download
 * button copies the current image's cached bytes into a "photo" cache area, renames that file with
 * a ".jpg" suffix and registers it in MediaStore. A tap from the pager adapter finishes the
 * activity, and handler message 123 finishes it with result code 100 and no transition animation.
 */
package com.elvalin.youandme.fragment.im;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

import java.io.File;
import java.util.List;

public class IMPreviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private List<String> urls;
    private GalleryViewPager galleryPager;
    private int pageIndex = 0;
    private TextView pageIndicator;
    /**
     * Zero-based page index read from the "currentPosition" extra; defaults to 0.
     */
    private int startPosition;


    @Override
    public void handle(Message msg) {
        super.handle(msg);
        // Only message code 123 is handled; the null check skips it once the fragment is no longer
        // attached.
        if (msg.what == 123 && getActivity() != null) {
            getActivity().setResult(100);
            getActivity().finish();
            // Called right after finish, so the closing activity runs no exit animation.
            getActivity().overridePendingTransition(0, 0);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView");
        return resourceInflate(inflater, R.layout.fragment_im_preview, getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println("onViewCreated");

        view.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without mounted external storage the tap does nothing, with no toast.
                if (!CacheManager.getInstance().isExternalStorageMounted())
                    return;

                // The page comes from the pager's current item, so it matches what is on screen.
                String path = urls.get(galleryPager.getCurrentItem());
                // Bytes cached under the URL in the "files" area are written under the same URL in
                // the "photo" area. getFilePath then returns that copy's path, which is renamed
                // with ".jpg" added; for example ".../photo/name" becomes ".../photo/name.jpg".
                byte[] bc = CacheManager.getInstance().loadBytes(path, "files");
                CacheManager.getInstance().saveBytes(path, bc, "photo");
                ToastUtil.showToastRes(getActivity(), R.string.download_succ);
                path = CacheManager.getInstance().getFilePath("photo", path);
                File imageFile = new File(path);

                path += ".jpg";
                imageFile.renameTo(new File(path));

                String title = getResources().getString(R.string.im_imchat_img);
                // Five columns are registered; DATA points at the renamed .jpg path and SIZE is
                // the copied byte count.
                ContentValues values = new ContentValues(5);
                values.put(MediaStore.Images.Media.TITLE, title);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                values.put(MediaStore.Images.ImageColumns.SIZE, bc.length);
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        });

        Intent it = getActivity().getIntent();
        urls = it.getStringArrayListExtra("urls");
        for(String url : urls) {
            System.out.println(url);
        }


        galleryPager = (GalleryViewPager) view.findViewById(R.id.viewer_pager);
        UrlPagerAdapter urlPagerAdapter = new UrlPagerAdapter(getActivity(), urls);
        urlPagerAdapter.b(new UrlPagerAdapter.b_2() {
            @Override
            public void onClick() {
                getActivity().finish();
            }
        });
        // Keeps up to three pages on each side of the current one loaded.
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setAdapter(urlPagerAdapter);
        pageIndicator = (TextView) view.findViewById(R.id.page_indicator);
        startPosition = it.getIntExtra("currentPosition", 0);
        // The listener is attached only after this jump, so onPageSelected does not fire for it
        // and the indicator is set by hand. For example, startPosition 2 with five URLs shows
        // "3/5".
        galleryPager.setCurrentItem(startPosition);
        pageIndicator.setText((startPosition + 1) + "/" + urls.size());
        galleryPager.setOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the first page reads "1/total".
        pageIndicator.setText((position + 1) + "/" + urls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
