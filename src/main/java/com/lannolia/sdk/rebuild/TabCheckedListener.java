/*
 * Maps each tab button id to a page index from 0 to 3, stores it as the activity's current tab and
 * moves the pager there; any other id is ignored.
 */
package com.lannolia.sdk.rebuild;

import android.widget.RadioGroup;

import com.lannolia.sdk.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

        final GameCenterActivity activity;

        TabCheckedListener(GameCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group,
                                     int checkedId) {
            if (checkedId == R.id.radio_btn_firstpage) {
                activity.currentTab = 0;
            } else if (checkedId == R.id.radio_btn_sort) {
                activity.currentTab = 1;
            } else if (checkedId == R.id.radio_btn_hadpaly) {
                activity.currentTab = 2;
            } else if (checkedId == R.id.radio_btn_myself) {
                activity.currentTab = 3;
            } else {
                return;
            }
            // Moving the pager triggers PageChangeListener, which checks the same already-checked
            // button again, so no further change event fires.
            activity.viewPager.setCurrentItem(activity.currentTab);
        }
    }
