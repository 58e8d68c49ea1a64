/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter. The page count is the
 * list size, and each position maps to the fragment at that index of the list.
 */
package com.lannolia.sdk.rebuild.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 *
 * Fragment适配器
 *
 *
 */
public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * This is a raw list, and each element is cast to Fragment when used, so any other element
     * type fails with ClassCastException.
     */
    private List fragments;

    public FragmentsPagerAdapter(FragmentManager fragmentManager, List fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    /*
     * hides the page's fragment instead of destroying it
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // Uses the same index as getItem, so the fragment acted on is the one that page was
        // created from.
        Fragment fragment = (Fragment)fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        fragmentManager.beginTransaction().show((Fragment)fragments.get(arg0));
        return (Fragment)fragments.get(arg0);
    }
}
