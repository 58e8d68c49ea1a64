/*
 * Settings screen that only inflates setting_reviewapps_fragment_view; its result callback and
 * onViewCreated add nothing beyond the superclass.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;

public class SettingReviewAppsFragment extends BaseFragment {
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation goes through BaseFragment.resourceInflate, as in the other settings screens.
        return this.resourceInflate(inflater, R.layout.setting_reviewapps_fragment_view, getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
