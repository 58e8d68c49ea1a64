/*
 * Inflates the fragment_product_category layout through BaseFragment's resourceInflate, passing
 * its own class and the container; onViewCreated adds nothing beyond the base call.
 */
package com.elvalin.youandme.fragment.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;

/**
 * Fragment 展示所选择类别的商品类型项目列表
 */
public class ProductItemsListFragment extends BaseFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_product_category, this.getClass(), container);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
