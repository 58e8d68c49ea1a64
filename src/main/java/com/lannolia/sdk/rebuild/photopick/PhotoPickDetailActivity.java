package com.lannolia.sdk.rebuild.photopick;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.lannolia.sdk.R;

import java.util.ArrayList;

/**
 * Full-screen pages of the picked photos (extra "photos", file:// paths; "position" the first
 * page shown).
 */
public class PhotoPickDetailActivity extends FragmentActivity {
    private ArrayList<String> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_activity_photopick_detail);
        photos = getIntent().getStringArrayListExtra("photos");
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        ViewPager pager = (ViewPager) findViewById(R.id.photo_detail_pager);
        pager.setAdapter(new DetailPagerAdapter(this, getSupportFragmentManager()));
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    public int getImageCount() {
        return photos.size();
    }

    public String getImageUrl(int position) {
        return ImageInfo.ensureFileScheme(photos.get(position));
    }
}
