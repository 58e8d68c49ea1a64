/*
 * Serves fragments to a pager from a fixed array. The title of each page comes from a second array
 * at the same position, so that array must be at least as long.
 */
package com.elvalin.youandme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ProductPagerAdapter extends FragmentPagerAdapter {
	
	private Fragment[] fragments;
	private String[] tiles;
	
	public ProductPagerAdapter(FragmentManager fm, Fragment[] fragments,String[] tiles) {
		super(fm);
		this.fragments = fragments;
		this.tiles = tiles;
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
		return tiles[position];
	}
}
