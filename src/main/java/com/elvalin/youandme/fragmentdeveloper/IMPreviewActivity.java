/*
 * Shows a swipeable full-screen preview of the image URLs passed in the "urls" extra, starting at
 * "currentPosition", with a 1-based page counter. Tapping an image closes the screen. The save
 * button copies the current image's cached bytes from the "files" cache into the "photo" cache and
 * registers the image with the media store. On API 29 and above the registration goes through
 * ImageTransfer with a decoded bitmap; below that, the cached file is renamed to .jpg and a
 * MediaStore row pointing at it is inserted.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.io.ImageTransfer;
import com.elvalin.youandme.lib.util.Md5Util;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.CacheManager;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

public class IMPreviewActivity extends Activity implements ViewPager.OnPageChangeListener {

    private List<String> urls;
    private int currentPosition;
    private GalleryViewPager galleryViewPager;
    private TextView tv_page;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        Intent extras = getIntent();
        urls = extras.getStringArrayListExtra("urls");

        galleryViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, urls);
        pagerAdapter.b(new UrlPagerAdapter.b_2() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Keeps up to three pages loaded on each side of the current one.
        galleryViewPager.setOffscreenPageLimit(3);
        galleryViewPager.setAdapter(pagerAdapter);
        tv_page = (TextView) findViewById(R.id.tv_page);
        int indext = extras.getIntExtra("currentPosition", 0);
        currentPosition = indext;
        galleryViewPager.setCurrentItem(currentPosition);
        // The counter is 1-based: position 0 of five URLs shows "1/5".
        tv_page.setText(currentPosition + 1 + "/" + urls.size());
        galleryViewPager.setOnPageChangeListener(this);
        findViewById(R.id.tv_save_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is skipped silently when external storage is not mounted.
                if (!CacheManager.getInstance().isExternalStorageMounted()) {
                    return;
                }
                String url = urls.get(galleryViewPager.getCurrentItem());
                // The bytes come from the "files" cache, so the image must already have been
                // cached there.
                byte[] bytes = CacheManager.getInstance().loadBytes(url, "files");
                CacheManager.getInstance().saveBytes(url, bytes, "photo");
                // The toast appears before the media store step runs.
                ToastUtil.showToastRes(IMPreviewActivity.this, R.string.save_successfulness);
                // From API 29 the image is decoded and handed to ImageTransfer under an MD5 name
                // of its URL, instead of pointing the media store at a file path.
                if(Build.VERSION.SDK_INT >= 29){
                    //保存到媒体库
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                    String displayName = Md5Util.md5(url);
                    ImageTransfer.saveBitmapToMediaStore(MyApplication.instance().getApplicationContext(),bitmap,displayName);
                    return;
                }

                String path = CacheManager.getInstance().getFilePath("photo", url);
                File file = new File(path);
                String newFileName = path + ".jpg";
                file.renameTo(new File(newFileName));
                String path2 = getResources().getString(R.string.image_save_to);
                // Title and display name both use the image_save_to string resource, while DATA
                // points at the renamed .jpg file.
                ContentValues values = new ContentValues(5);
                values.put(MediaStore.Images.Media.TITLE, path2);//名字和显示名字
                values.put(MediaStore.Images.Media.DISPLAY_NAME, path2);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATA, newFileName);
                values.put(MediaStore.Images.Media.SIZE, bytes.length);
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        });

    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the same 1-based numbering as onCreate.
        tv_page.setText(position + 1 + "/" + urls.size());
    }
}
