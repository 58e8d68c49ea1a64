/*
 * Pages through a public list of prebuilt views. Each view is added to the pager at child index 0
 * when needed and removed when the pager releases it. The view itself serves as the page key, and
 * the context argument is not kept.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 视图页的适配器
 */
public class WelcomePageAdapter extends PagerAdapter {
	public List<View> views;
	public WelcomePageAdapter(List<View> list, Context context) {
		this.views = list;
	}

	@Override//销毁position位置的界面
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

    @Override//获取当前窗体界面数
    public int getCount() {
    	return views.size();
    }

	/**
	 * Left empty, so nothing runs when the pager finishes a batch of page changes.
	 */
	@Override
    public void finishUpdate(View container) {}
	
	@Override//初始化position位置的界面
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View list, Object arg1) {
		return list == arg1;
	}
}
