/*
 * Keeps the activity in step with pager swipes: pull-to-refresh is allowed only while the pager is
 * idle, and each selected page checks the matching tab button and hands its content view to the
 * main scroll view.
 */
package com.lannolia.sdk.rebuild;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.lannolia.sdk.rebuild.fragments.BaseFragment2;

class PageChangeListener implements ViewPager.OnPageChangeListener {

        final GameCenterActivity activity;

        PageChangeListener(GameCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // State 0 is ViewPager.SCROLL_STATE_IDLE.
            activity.swipeRefresh.setEnabled(state == 0);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            ((RadioButton) activity.tabGroup.getChildAt(position)).setChecked(true);

            // Assumes every page is a BaseFragment2.
            BaseFragment2 f =
                    (BaseFragment2) activity.pagerAdapter.getItem(position);
            activity.mainScrollView.setListView(f.getContentView());

        }


    }
