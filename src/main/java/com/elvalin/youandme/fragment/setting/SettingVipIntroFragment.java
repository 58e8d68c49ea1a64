/*
 * Shows a purchase intro screen whose title, description and memo come from intent extras, and
 * reports a statistics event each time it opens. The back area closes the host activity. Before
 * display, every "[b]" marker in both texts becomes a CRLF line break.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.util.StatisticsReporter;

public class SettingVipIntroFragment extends BaseFragment {
    private View rootView;
    private RelativeLayout backLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = resourceInflate(inflater, R.layout.fragment_settings_vip_intro, getClass(), container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the Title, IntroDesc and IntroMemo keys written by the info screen's onItemClick.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("Title");
        String introDesc = bundle.getString("IntroDesc");
        String introMemo = bundle.getString("IntroMemo");

        StatisticsReporter.reportEvent("event_vip_buy");

        rootView = view;

        ((TextView) view.findViewById(R.id.fragment_header_title)).setText(title);
        view.findViewById(R.id.fragment_header_right_ImageButton).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_header_right_TextView).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_header_top_line).setVisibility(View.GONE);

        backLayout = (RelativeLayout) view.findViewById(R.id.fragment_header_left_textview_RelativeLayout);

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Each marker is replaced, so "A[b]B[b]C" is shown on three lines.
        introDesc = introDesc.replace("[b]", "\r\n");
        ((TextView) view.findViewById(R.id.intro_desc_view)).setText(introDesc);

        introMemo = introMemo.replace("[b]", "\r\n");
        ((TextView) view.findViewById(R.id.intro_memo_view)).setText(introMemo);
    }
}
