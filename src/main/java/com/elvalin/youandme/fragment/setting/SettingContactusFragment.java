/*
 * Static "contact us" settings page: it inflates its layout, logs an entry event, makes the back
 * button finish the activity, sets the title and hides the unused header icons.
 */
package com.elvalin.youandme.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.util.StatisticsReporter;

public class SettingContactusFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_setting_contactus, this.getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //埋点
        StatisticsReporter.reportEvent("进入联系我们");

        ((RelativeLayout) view.findViewById(R.id.setting_top_lefticon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity rather than popping a fragment.
                getActivity().finish();
            }
        });

        ((TextView) view.findViewById(R.id.setting_top_text)).setText(R.string.setting_contactus);
        // The header views are shared with other settings pages, so the ones this page does not
        // use are hidden.
        view.findViewById(R.id.setting_top_lefticon_wechat).setVisibility(View.GONE);
        view.findViewById(R.id.setting_top_lefticon_login).setVisibility(View.GONE);
        view.findViewById(R.id.setting_top_text_login).setVisibility(View.GONE);
    }
}
