/*
 * Entry screen for the film feature. It hides the activity header, registers for event bus
 * messages, starts the DLNA sync service, and wires buttons for a learn video, a help page and a
 * film-source picker. The picker requests "/IM/getPlaySource", keeps only entries whose
 * categoryValue names an installed package, fills up to eight fixed icon and label slots in the
 * shared filmSourceView, and shows that view in a popup along the bottom of the screen. Tapping an
 * icon launches the matching app through categoryValues, which is keyed by the icon view's hash
 * code. filmSourceView is inflated once and refilled on every load, so clearFilmSourceViews wipes
 * it before each refill.
 */
package com.elvalin.youandme.fragment.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.FilmSourceList;
import com.elvalin.youandme.first.base.entity.out.GetFilmSourceInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.fragmentdeveloper.SettingWebViewActivity;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.media.dlna.support.DlnaController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMFilmMainFragment extends BaseFragment {
    /**
     * Popup that hosts filmSourceView; null until the first successful load, and it still refers
     * to a dismissed popup afterwards, which is why callers check isShowing.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated once in onCreateView and reused by every popup; clearFilmSourceViews and
     * loadFilmSources both rely on it being set.
     */
    private View filmSourceView;

    @SuppressLint("WrongConstant")
    private PopupWindow showPopup(View contentView, View anchorView) {
        // Measuring with unspecified specs gives the content's natural height, which sets the
        // vertical offset below so the popup sits against the bottom edge. For example, on a 1920
        // px screen with 600 px of content, the top is placed at y = 1320.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // A background drawable plus focusable lets taps outside the popup and the back key
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setClippingEnabled(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, getScreenHeight() - contentView.getMeasuredHeight());
        popupWindow.update();
        // The dismiss listener does nothing, so the popupWindow field is not cleared on dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return popupWindow;
    }

    /**
     * Event type 1 acts as a back press on the main thread; other types are ignored. Delivery
     * depends on the register call in onViewCreated and the unregister call in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventBusForAsyncTask(EventMessage eventMessage) {
        if (eventMessage.getType() == 1) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Resets all eight slots in the same index order loadFilmSources fills them, removing click
     * listener, background, image and label. Without this, slots beyond a shorter new list would
     * keep old icons and clickable launches.
     */
    public void clearFilmSourceViews() {
        for (int i = 0; i < 8; i++) {
            ImageView iv = null;
            TextView tv = null;
            switch (i) {
                case 0:
                    iv = filmSourceView.findViewById(R.id.incl_datakit_item1_imv);
                    tv = filmSourceView.findViewById(R.id.incl_datakit_item1_tv);
                    break;
                case 1:
                    iv = filmSourceView.findViewById(R.id.incl_datakit_item2_imv);
                    tv = filmSourceView.findViewById(R.id.incl_datakit_item2_tv);
                    break;
                case 2:
                    iv = filmSourceView.findViewById(R.id.incl_datakit_item3_imv);
                    tv = filmSourceView.findViewById(R.id.incl_datakit_item3_tv);
                    break;
                case 3:
                    iv = filmSourceView.findViewById(R.id.incl_datakit_item4_imv);
                    tv = filmSourceView.findViewById(R.id.incl_datakit_item4_tv);
                    break;
                case 4:
                    iv = filmSourceView.findViewById(R.id.incl_datakit_item5_imv);
                    tv = filmSourceView.findViewById(R.id.incl_datakit_item5_tv);
                    break;
                case 5:
                    iv = filmSourceView.findViewById(R.id.incl_datakit_item6_imv);
                    tv = filmSourceView.findViewById(R.id.incl_datakit_item6_tv);
                    break;
                case 6:
                    iv = filmSourceView.findViewById(R.id.incl_datakit_item7_imv);
                    tv = filmSourceView.findViewById(R.id.incl_datakit_item7_tv);
                    break;
                case 7:
                    iv = filmSourceView.findViewById(R.id.incl_datakit_item8_imv);
                    tv = filmSourceView.findViewById(R.id.incl_datakit_item8_tv);
                    break;
            }
            iv.setOnClickListener(null);
            iv.setBackground(null);
            iv.setImageDrawable(null);
            tv.setText(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = resourceInflate(inflater, R.layout.fragment_im_film_main, getClass(), container);
        resourceInflate(inflater, R.layout.pop_film_source, getClass(), container);
        // Inflated with no parent because the view is placed in a PopupWindow, not in the
        // fragment's layout.
        filmSourceView = inflater.inflate(R.layout.pop_film_source, (ViewGroup) null);
        filmSourceView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Runs on every view creation, before the view is returned.
        DlnaController.syncService(getContext());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view, rather than in onDestroy, lets a recreated view register
        // again in onViewCreated without a double registration.
        EventBusUtil.unregister(this);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        rootView.findViewById(R.id.iv_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        getActivity().findViewById(R.id.layout_header).setVisibility(View.GONE);
        EventBusUtil.register(this);
        rootView.findViewById(R.id.bt_go_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the learn screen through the intent MyApplication builds for
                // dmr_learn_fragment.
                startActivity(MyApplication.getIntent(first.id.dmr_learn_fragment));
            }
        });

        rootView.findViewById(R.id.bt_datakit_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button is passed on as the popup's anchor.
                loadFilmSources(v);
            }
        });

        rootView.findViewById(R.id.iv_action_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage();
            }
        });

    }

    /**
     * Full display height in pixels from the default display's metrics; showPopup subtracts the
     * content height from it.
     */
    public int getScreenHeight(){
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    // Icon view hash code -> package name of the film source app it launches
    HashMap<Integer, String> categoryValues = new HashMap<>();
    /**
     * Sends an empty BaseParams to "/IM/getPlaySource". Failures go only to the base listener. On
     * success, a null entity, a reason of -1 or a null list returns before anything changes,
     * leaving the slots and popup as they were.
     */
    protected void loadFilmSources(final View rootView){
        BaseParams params = new BaseParams();
        new ApiClient(true).request(params, GetFilmSourceInfo.class, this, true, "/IM/getPlaySource", new RequestListener(){
            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient client) {
                super.onFailed(t, strMsg, client);
            }
            @Override
            public void onSucc(BaseInfo entity) {
                super.onSucc(entity);
                if(entity == null) return;
                if(entity.reason == -1) return;
                GetFilmSourceInfo getFilmSourceInfo = (GetFilmSourceInfo) entity;
                if(getFilmSourceInfo.filmSourceList == null) return;
                // Cleared only after the response passed all checks, so a bad response keeps the
                // previous slots.
                clearFilmSourceViews();
                List<FilmSourceList> sources = new ArrayList<>();
                for(int i=0; i<getFilmSourceInfo.filmSourceList.size(); i++) {
                    FilmSourceList fsl = getFilmSourceInfo.filmSourceList.get(i);
                    // Filters by installed package and keeps server order. For example, with A
                    // installed, B not installed and C installed, A fills slot 1 and C fills slot
                    // 2.
                    if(AppUtils.isPackageInstalled(getContext(), fsl.categoryValue)) {
                        sources.add(fsl);
                    }
                }
                // The empty label shows only when no listed source is installed, including when
                // the server list itself is empty.
                if(sources.size() == 0) {
                    filmSourceView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                } else {
                    filmSourceView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                }
                for (int i=0; i<sources.size(); i++) {
                    FilmSourceList fsl = sources.get(i);
                    ImageView iv = null;
                    TextView tv = null;
                    // Only indexes 0 to 7 map to a slot; from the ninth source on, iv stays null
                    // and the continue below skips it, so at most eight sources are shown.
                    switch (i) {
                        case 0:
                            iv = filmSourceView.findViewById(R.id.incl_datakit_item1_imv);
                            tv = filmSourceView.findViewById(R.id.incl_datakit_item1_tv);
                            break;
                        case 1:
                            iv = filmSourceView.findViewById(R.id.incl_datakit_item2_imv);
                            tv = filmSourceView.findViewById(R.id.incl_datakit_item2_tv);
                            break;
                        case 2:
                            iv = filmSourceView.findViewById(R.id.incl_datakit_item3_imv);
                            tv = filmSourceView.findViewById(R.id.incl_datakit_item3_tv);
                            break;
                        case 3:
                            iv = filmSourceView.findViewById(R.id.incl_datakit_item4_imv);
                            tv = filmSourceView.findViewById(R.id.incl_datakit_item4_tv);
                            break;
                        case 4:
                            iv = filmSourceView.findViewById(R.id.incl_datakit_item5_imv);
                            tv = filmSourceView.findViewById(R.id.incl_datakit_item5_tv);
                            break;
                        case 5:
                            iv = filmSourceView.findViewById(R.id.incl_datakit_item6_imv);
                            tv = filmSourceView.findViewById(R.id.incl_datakit_item6_tv);
                            break;
                        case 6:
                            iv = filmSourceView.findViewById(R.id.incl_datakit_item7_imv);
                            tv = filmSourceView.findViewById(R.id.incl_datakit_item7_tv);
                            break;
                        case 7:
                            iv = filmSourceView.findViewById(R.id.incl_datakit_item8_imv);
                            tv = filmSourceView.findViewById(R.id.incl_datakit_item8_tv);
                            break;
                    }
                    if(iv == null || tv == null) continue;
                    // subName is given to Glide as the image to load; the label comes from
                    // getCategoryName.
                    Glide.with(getContext()).load(fsl.subName).into(iv);
                    tv.setText(fsl.getCategoryName());
                    // The same slot view is reused across loads, so its hash-code key is
                    // overwritten with the newest package name. The map is never cleared, but
                    // cleared slots have no listener to read a stale entry.
                    categoryValues.put(iv.hashCode(), fsl.categoryValue);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String value = categoryValues.get(v.hashCode());
                            if(value == null) return;
                            // Any exception while launching is printed and swallowed, so a failed
                            // launch leaves the popup as it is.
                            try {
                                AppUtils.launchApp(getContext(), value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // A load while the popup is showing updates its shared content in place; otherwise
                // the load replaces the field, and the close button dismisses only the latest popup.
                if(popupWindow != null && popupWindow.isShowing()) return;
                popupWindow = showPopup(filmSourceView, rootView);
            }
        });

    }

    public void openHelpPage() {
        // The help page opens in SettingWebViewActivity, which receives the title and address as
        // the "title" and "webURL" extras.
        Intent it = new Intent(getActivity(), SettingWebViewActivity.class);
        it.putExtra("title", getString(R.string.delivers_guide));
        it.putExtra("webURL", "http://static.app.example/others/help/a_sync_play_help.html");
        getActivity().startActivity(it);
    }
}
