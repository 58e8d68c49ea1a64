/*
 * Shows a swipeable series of tip pages as a first-run guide and closes the hosting activity once
 * the user reaches the final, blank page. onViewCreated finds the ViewPager and initPages builds
 * one item view per pageIcons entry, hands the list to WelcomePageAdapter and attaches
 * PageChangeListener. Selecting page index 3 marks the tip as shown in the app config, saves the
 * config and finishes the activity with no transition. The host must be a ForwardActivity, because
 * onCreateView casts to it to hide its status bar.
 */
package com.elvalin.youandme.fragment.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.WelcomePageAdapter;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class TipWelcomePageFragment extends BaseFragment
{

    private ViewPager viewPager; // 主要用于滑动
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Three tip images followed by 0. The 0 entry makes a fourth page with no background, and
     * selecting that page (index 3) ends the guide.
     */
    int[] pageIcons = new int[]{R.drawable.tip_1,R.drawable.tip_2,R.drawable.tip_3,0};
    /**
     * pager index
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ForwardActivity)getActivity()).status_bar.setVisibility(View.GONE);
        return resourceInflate(inflater , R.layout.tipwelcomepagelayout , getClass(), container);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Searches the activity's view hierarchy, not the view passed in, for the pager.
        viewPager = (ViewPager) getActivity().findViewById(R.id.pagerView);
        initPages(viewPager);
    }


    private void initPages(ViewPager pagerView ) {
        for (int index = 0; index < pageIcons.length; index++) {

            // Each page is a fresh inflation of the same item layout. The ImageView is tagged with
            // its index so each page can be told apart.
            View view = View.inflate(getActivity(), R.layout.last_tip_item, null);
            ImageView tip = (ImageView) view.findViewById(R.id.tip);
            tip.setTag(index);
            // Only positive resource ids are applied, so the trailing 0 leaves the last page empty
            // instead of failing on resource id 0.
            if (pageIcons[index] > 0) {
                tip.setBackgroundResource(pageIcons[index]);
            }
            pageViews.add(view);
        }
        WelcomePageAdapter mAdp = new WelcomePageAdapter(pageViews, getActivity());
        pagerView.setAdapter(mAdp);
        pagerView.setOnPageChangeListener(new PageChangeListener());
        mAdp.notifyDataSetChanged();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtil.log("youandme",String.format("onPageScrollStateChanged:%d" , state));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            LogUtil.log("youandme",String.format("onPageScrolled:%d  %f  %d" , position , positionOffset , positionOffsetPixels));
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // Index 3 is the blank fourth page, so swiping past the last tip triggers this. The
            // shown flag is set and Store() is called before the activity finishes.
            if(currentPage == 3)
            {
                AppHelper.getInstance().update(getActivity());
                DefaultConfig.getInstance().getApp().setAlreadyShownWelcomeTip(true);
                DefaultConfig.getInstance().Store();

                // 设置隐藏
                getActivity().setVisible(false);
                getActivity().finish();
                // Called after finish() with zero animations, so the guide closes without an exit
                // transition; setVisible(false) has already hidden the window.
                getActivity().overridePendingTransition(0, 0);
            }
            LogUtil.log("youandme",String.format("onPageSelected:%d" , position));
        }
    }
}
