/*
 * Displays the static help screen. It inflates its layout, reports an entry event to
 * StatisticsReporter and wires the title bar so the left layout finishes the activity and the
 * other title items are hidden. The onClick switch has only a default branch, so clicks routed to
 * it do nothing.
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

public class SettingHelpFragment extends BaseFragment implements android.view.View.OnClickListener {

    public SettingHelpFragment() {
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default: break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_setting_help,
                this.getClass(), container);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reported on every onViewCreated call, not once per fragment instance.
        StatisticsReporter.reportEvent("进入帮助");
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.titleLeftLayout);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingHelpFragment.this.getActivity().finish();
            }
        });
        TextView centerView = (TextView) view.findViewById(R.id.titleCenterText);
        centerView.setText(R.string.text_setting_title_help);
        // Only the center title and the clickable left layout stay visible; the left image, left
        // text and right text are hidden.
        view.findViewById(R.id.titleLeftImage).setVisibility(View.GONE);
        view.findViewById(R.id.titleLeftText).setVisibility(View.GONE);
        view.findViewById(R.id.titleRightText).setVisibility(View.GONE);
    }
}
