/*
 * Shows the location guide screen: one row per device brand, and each tap reports a statistics
 * event and opens SettingLoctionGuideSolutionActivity. The activity receives a title, a type flag
 * and an array of string resource ids holding the steps to follow. Every time the view is created,
 * the fragment also marks the first-run guide as seen in SharedPreferences and broadcasts
 * "first_guide".
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.SettingLoctionGuideSolutionActivity;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.StatisticsReporter;

/**
 * 功能：定位指南
 */
public class SettingLocationGuideFragment extends BaseFragment implements View.OnClickListener {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of super.onCreateView is discarded; the view actually returned comes from
        // resourceInflate below.
        super.onCreateView(inflater, container, savedInstanceState);
        // commit writes synchronously, so the false flag is stored before the "first_guide" event
        // goes out. This runs on every view creation, not only the first.
        getActivity().getSharedPreferences("first_guide", Context.MODE_PRIVATE).edit().putBoolean("first_guide", false).commit();
        EventBroadcaster.getInstance().sendWithExtras("first_guide", null);
        return super.resourceInflate(inflater, R.layout.fragment_setting_location_guide, getClass(), container);
    }

    /**
     * Each array holds string resource ids, not text. The solution activity receives them as an
     * int[] extra, and the array length sets how many steps it gets, two or four in these tables.
     */
    private static final int[] xiaomiSolutionSteps = new int[]{
            R.string.location_guide_xiaomi_step_1,
            R.string.location_guide_xiaomi_step_2
    };
    private static final int[] huaweiSolutionSteps = new int[]{
            R.string.location_guide_huawei_step_1,
            R.string.location_guide_huawei_step_2,
            R.string.location_guide_huawei_step_3,
            R.string.location_guide_huawei_step_4
    };
    private static final int[] meizuSolutionSteps = new int[]{
            R.string.location_guide_meizu_step_1,
            R.string.location_guide_meizu_step_2
    };
    private static final int[] samsungSolutionSteps = new int[]{
            R.string.location_guide_samsung_step_1,
            R.string.location_guide_samsung_step_2,
            R.string.location_guide_samsung_step_3,
            R.string.location_guide_samsung_step_4
    };
    private static final int[] vivoSolutionSteps = new int[]{
            R.string.location_guide_vivo_step_1,
            R.string.location_guide_vivo_step_2
    };
    private static final int[] coolpadSolutionSteps = new int[]{
            R.string.location_guide_coolpad_step_1,
            R.string.location_guide_coolpad_step_2
    };

    /**
     * Wires the shared title bar as a back button, hides its unused controls and routes all six
     * brand rows to onClick.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsReporter.reportEvent("进入定位指南");
        RelativeLayout title = (RelativeLayout) view.findViewById(R.id.fragment_list_title);
        title.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView tv = (TextView)view.findViewById(R.id.fragment_list_title_title);
        tv.setText(R.string.location_guide_title);
        view.findViewById(R.id.fragment_list_edit).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_list_unedit).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_list_title_image).setVisibility(View.GONE);

        view.findViewById(R.id.layout_select_xiaomi).setOnClickListener(this);
        view.findViewById(R.id.layout_select_huawei).setOnClickListener(this);
        view.findViewById(R.id.layout_select_meizu).setOnClickListener(this);
        view.findViewById(R.id.layout_select_samsung).setOnClickListener(this);
        view.findViewById(R.id.layout_select_vivo).setOnClickListener(this);
        view.findViewById(R.id.layout_select_coolpad).setOnClickListener(this);
    }

    /**
     * Each branch sends its own statistics key, then a fixed label and step array. Those labels
     * are also what openSolutionGuide compares, so editing a label literal can change the type
     * sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_huawei:
                StatisticsReporter.reportEvent("help_a_huawei");
                openSolutionGuide("华为手机", huaweiSolutionSteps);
                break;
            case R.id.layout_select_xiaomi:
                StatisticsReporter.reportEvent("help_a_xiaomi");
                openSolutionGuide("小米手机", xiaomiSolutionSteps);
                break;
            case R.id.layout_select_meizu:
                StatisticsReporter.reportEvent("help_a_meizu");
                openSolutionGuide("魅族手机", meizuSolutionSteps);
                break;
            case R.id.layout_select_samsung:
                StatisticsReporter.reportEvent("help_a_sumsung");
                openSolutionGuide("三星手机", samsungSolutionSteps);
                break;
            case R.id.layout_select_vivo:
                StatisticsReporter.reportEvent("help_a_vivo");
                openSolutionGuide("Vivo手机", vivoSolutionSteps);
                break;
            case R.id.layout_select_coolpad:
                StatisticsReporter.reportEvent("help_a_coolpad");
                openSolutionGuide("coolpad手机", coolpadSolutionSteps);
                break;
        }
    }

    /**
     * type is 1 only when title exactly equals the literal compared here, and 2 for all other
     * rows. For example, a row passing a four-step array sends type 2, its label and an int[] of
     * length four.
     */
    private void openSolutionGuide(String title, int[] solution) {
        Intent i = new Intent(getActivity(), SettingLoctionGuideSolutionActivity.class);
        if (title.equals("小米手机")) {
            i.putExtra("type", 1);
        } else {
            i.putExtra("type", 2);
        }
        i.putExtra("title", title);
        i.putExtra("solution", solution);
        getActivity().startActivity(i);
    }
}
