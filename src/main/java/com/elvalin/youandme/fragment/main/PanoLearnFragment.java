/*
 * Opens Baidu Map's map view at the current map camera center, first showing this help page unless
 * the user chose not to see it again. openPano checks that the Baidu Map package is installed,
 * then either launches the map straight away or starts this page with the coordinates as extras.
 * The page reads those extras and hides the host's bottom bar until it is destroyed. Its buttons
 * go back, play a help film, open the map, and set the no-remind preference through a confirm
 * dialog. The help button also runs a looping rotate animation.
 */
package com.elvalin.youandme.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.location.GDMapController;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.maps.LatLng2;

/**
 * 全景学习页面
 */
public class PanoLearnFragment extends BaseFragment {

    double lat;
    double lng;
    Animation rotateAnimation;
    Button helpButton;

    public static void openPano(BaseFragment fragment) {
        // Without the Baidu Map package only a message dialog is shown, and nothing else opens.
        if (!AppUtils.isPackageInstalled(fragment.getActivity(), "com.baidu.BaiduMap")) {
            DialogManager.getInstance().showMessageResDialog(fragment.getActivity(), R.string.install_baidu_map);
            return;
        }
        LatLng2 latlng = GDMapController.getInstance3().getCameraCenter();
        // The saved preference skips this page and opens the map at once; otherwise the page gets
        // the coordinates as extras.
        if (AppPrefs.getInstance().getBoolean("no_remind_pano_help", false)) {
            openBaiduMap(fragment.getActivity(), latlng.lat, latlng.lng);
        } else {
            Intent intent = MyApplication.getIntent(first.id.pano_learn_fragment);
            intent.putExtra("lat", latlng.lat);
            intent.putExtra("lng", latlng.lng);
            fragment.startActivity(intent);
        }
    }

    public static void openBaiduMap(Activity activity, double lat, double lng) {
        Intent intent = new Intent();
        // With lat 39.9 and lng 116.4 the URI holds center=39.9,116.4 at zoom 19 with traffic off
        // and gcj02 coordinates.
        intent.setData(Uri.parse("baidumap://map/show?center=" + lat + "," + lng
                + "&zoom=19&traffic=off&coord_type=gcj02&src=com.elvalin.youandme|我和你#Intent"));
        activity.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_pano_learn, getClass(), container);
    }

    private void clearHelpAnimation() {
        // Clears any animation still on the button before a new one is attached.
        if (helpButton.getAnimation() != null) {
            helpButton.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shows the host bottom bar again, undoing the hiding done in onViewCreated.
        getActivity().findViewById(R.id.rlBottom).setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Coordinates from the starting intent; they fall back to 0.0 when the extras are missing.
        lat = getActivity().getIntent().getDoubleExtra("lat", 0.0);
        lng = getActivity().getIntent().getDoubleExtra("lng", 0.0);
        view.findViewById(R.id.backBut).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // 全景学习页面隐藏宿主页面底栏
        getActivity().findViewById(R.id.rlBottom).setVisibility(View.GONE);

        view.findViewById(R.id.helpBut).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MyApplication.getIntent(first.id.dmr_learn_fragment);
                // The help screen is told which film to show through the "film_url" extra.
                intent.putExtra("film_url", "iy_pano_help");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.openBut).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBaiduMap(getActivity(), lat, lng);
            }
        });
        view.findViewById(R.id.checkBut).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final CheckBox checkBox = (CheckBox) v;
                // Ticking the box only stores the preference when the dialog is confirmed;
                // cancelling unticks it, and unticking clears the preference at once.
                if (checkBox.isChecked()) {
                    DialogManager.getInstance().showDialogByTextWithListeners(getActivity(), "确定", "取消",
                            getString(R.string.no_remind_pano_help_confirm), new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(ConfirmDialog dialog) {
                                    AppPrefs.getInstance().putBoolean("no_remind_pano_help", true);
                                }
                            }, new ConfirmDialog.OnCancelListener() {
                                @Override
                                public void onCancel(ConfirmDialog dialog) {
                                    checkBox.setChecked(false);
                                }
                            });
                } else {
                    AppPrefs.getInstance().putBoolean("no_remind_pano_help", false);
                }
            }
        });
        helpButton = (Button) view.findViewById(R.id.helpBut);
        clearHelpAnimation();
        rotateAnimation = AnimationUtils.loadAnimation(MyApplication.instance().getApplicationContext(), R.anim.pan_pano_view);
        helpButton.setAnimation(rotateAnimation);
        helpButton.startAnimation(rotateAnimation);
    }

}
