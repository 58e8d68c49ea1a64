/*
 * Supplies the detail pager with one fragment per image, taking the count and each image's URL
 * from the activity and passing the URL under the "url" argument key, which the page fragment
 * reads back.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class DetailPagerAdapter extends FragmentStatePagerAdapter {
    final PhotoPickDetailActivity activity;

    public DetailPagerAdapter(PhotoPickDetailActivity a, FragmentManager fm) {
        super(fm);
        activity = a;
    }

    @Override
    public int getCount() {
        return activity.getImageCount();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ImagePageFragment();
        Bundle args = new Bundle();
        args.putString("url", activity.getImageUrl(position));
        fragment.setArguments(args);
        return fragment;
    }
}
