/*
 * Fragment that inflates the photo review layout through the BaseFragment helper; onViewCreated
 * keeps the returned view, looks up its ViewPager and creates an ImageView with the activity as
 * context.
 */
package com.elvalin.youandme.fragment.lover;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;

public class PhotoReviewFragment extends BaseFragment{
    private View rootView;
    /**
     * Returning the inflate return view value
     *
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, this fragment's class and the container go to resourceInflate, and the view
        // it returns is what onViewCreated later receives as swipeBackContent.
        return resourceInflate(inflater, R.layout.activity_photo_review,
                this.getClass(), container);
    }

    /**
     * 查找ViewPager并创建图片控件
     *
     * @param swipeBackContent
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View swipeBackContent, Bundle savedInstanceState) {
        this.rootView = swipeBackContent;
        ViewPager _pager=(ViewPager)rootView.findViewById(R.id.viewPager);
        ImageView _imageview=new ImageView(getActivity());
    }
}
