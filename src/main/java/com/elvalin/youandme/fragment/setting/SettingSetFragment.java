/*
 * Runs the settings screen, wiring each row to one action: an upgrade check, a confirm-then-logout
 * flow, the destroy-account, unbind, about and FAQ screens, or a confirm-then-clear-cache flow.
 * Logout goes from onClick through an optional reportAppStop(3) to logout(), then the
 * UserEx/logout request, then IM/sendOperation, and ends in exitApp(), which wipes stored config
 * and ends the process. Cache clearing runs on a worker thread and posts message 0 to the base
 * fragment's handler, and handle() answers with a toast. The static progressDialog is created in
 * logout() and dismissed by the request callbacks, exitApp(), handle() for non-zero messages, and
 * onDestroy(). The context field gates handle(): it is set in onViewCreated and nulled once the
 * exit path finishes.
 */
package com.elvalin.youandme.fragment.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.SendOperationParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetValidApn;
import com.elvalin.youandme.first.base.entity.out.PhotoListInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.lock.LockActivity;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.bll.AppStateManager;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.AppConfig;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.LoadingDialog;
import com.elvalin.youandme.util.DiaryInfoDao;
import com.elvalin.youandme.util.PhotoListDao;
import com.elvalin.youandme.util.DiaryListDao;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.FriendLocationManager;
import com.elvalin.youandme.map.MapUserIdHelper;
import com.elvalin.youandme.util.friendprop.AppUsageManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingSetFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Filled from the activity in onViewCreated only while null. handle() ignores every message
     * while it is null, and both exit paths set it back to null.
     */
    private Context context;
    private View rootView;
    private View contentView;
    /**
     * Static, so all instances share the one dialog; logout() replaces it each time it runs.
     */
    private static LoadingDialog progressDialog;
    /**
     * The "taobao" preferences file, where nicknames are stored under the user id followed by
     * "nick".
     */
    private SharedPreferences prefs;
    /**
     * Used as the request code when starting the destroy-account and unbind screens.
     * handleNickResult reads its own parameter of the same name, not this field.
     */
    private int requestCode;
    /**
     * Empties the "youandme35" preferences file, then starts a thread that removes photo files and
     * their cache entries. It then deletes the temp file and cache entry for every key in the
     * "photo_key" set on the calling thread, so the two deletion passes can run at the same time.
     * onClick calls it from the clear-cache worker thread, so neither pass touches the UI thread.
     */
    private void clearCache() {
        SharedPreferences prefs = MyApplication.instance().getApplicationContext().getSharedPreferences("youandme35", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the file is already empty when this method goes on.
        prefs.edit().clear().commit();

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PhotoListInfo> list = PhotoListDao.getInstance().getAll();
                for (PhotoListInfo photoListInfo : list) {
                    // An entry with no thumb is skipped completely, so neither its local file nor
                    // its cache entry is removed.
                    if (TextUtils.isEmpty(photoListInfo.getThumb())) {
                        continue;
                    }

                    String address = photoListInfo.getAddress();
                    if (TextUtils.isEmpty(address)) {
                        continue;
                    }

                    File file = new File(address);
                    // The local file is deleted only when the entry's iscache value is non-empty.
                    // The cache entry keyed by the thumb is removed for every entry that reaches
                    // this point.
                    if (file.exists() && !TextUtils.isEmpty(photoListInfo.getIscache())) {
                        file.delete();
                    }
                    CacheManager.getInstance().delete("files", photoListInfo.getThumb());
                }
            }
        }).start();

        SharedPreferences sp = MyApplication.instance().getApplicationContext().getSharedPreferences("photo_key",
                Context.MODE_PRIVATE);
        Set<String> keyList = sp.getStringSet("keys", new HashSet<String>());

        // With no stored keys, only the background photo pass does any work.
        if (keyList.size() == 0)
            return;

        for (String key : keyList) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Keys must have their last '.' after their last '/', otherwise substring throws. For
            // example, "a/b/photo.jpg" gives "/photo".
            String filename = key.substring(key.lastIndexOf("/"), key.lastIndexOf("."));

            // The "/photo" from the example above becomes the external storage root plus
            // "/youandme/temp/photo.tmp".
            String fname = Environment.getExternalStorageDirectory() + "/youandme/temp"
                    + filename + ".tmp";
            File file = new File(fname);
            if (file.exists()) {
                file.delete();
            }

            // The cache entry is removed under the full key, whether or not a temp file existed.
            CacheManager.getInstance().delete("files", key);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ForwardActivity)getActivity()).status_bar.setVisibility(View.GONE);
        rootView = resourceInflate(inflater, R.layout.fragment_settingset,
                this.getClass(), container);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the nickname store that handleNickResult writes to.
        prefs = getActivity().getSharedPreferences("taobao", Activity.MODE_PRIVATE);
        StatisticsReporter.reportEvent("进入设置");
        // Keeps the first activity seen, so a later re-creation does not replace it while it is
        // set.
        if (context == null)
            context = getActivity();
        View about_app = view.findViewById(R.id.about_app);
        about_app.setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.destroy_account).setOnClickListener(this);
        view.findViewById(R.id.userface_logout).setOnClickListener(this);
        view.findViewById(R.id.version_update).setOnClickListener(this);
        view.findViewById(R.id.font).setOnClickListener(this);
        view.findViewById(R.id.privacy).setOnClickListener(this);
        // The destroy-account row and its divider are made visible here, whatever the layout's
        // default is.
        view.findViewById(R.id.destroy_account_line).setVisibility(View.VISIBLE);
        view.findViewById(R.id.destroy_account).setVisibility(View.VISIBLE);
        ((Button) view.findViewById(R.id.bottom_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom back button opens LockActivity; the title-bar back button instead
                // finishes the activity.
                Intent intent = new Intent(getActivity(), LockActivity.class);
                superStartActivity(intent);
            }
        });
        ((RelativeLayout) view.findViewById(R.id.used_back_tabar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.new_title_name)).setText(R.string.title_setting);
        view.findViewById(R.id.used_save_tabar).setVisibility(View.GONE);
        view.findViewById(R.id.used_share_tabar).setVisibility(View.GONE);
        view.findViewById(R.id.new_share_title).setVisibility(View.GONE);
        contentView = view.findViewById(R.id.userframelayout);
        Button nickname_reset = (Button) view.findViewById(R.id.nickname_reset);
        UserConfig userConfig = DefaultConfig.getInstance().getMe();
        String nick_name = prefs.getString(userConfig.getUserId() + "nick", this.getString(R.string.enter_nick_tip));

        // Runs after rootView is set in onCreateView, which updateNewTip needs; without it the
        // method returns early.
        updateNewTip();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared dialog only if logout() has created one.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Handles nickname results. Request 333 means the nick was updated and 444 means it was reset;
     * result 100 means success and 200 means error, and any other pair is ignored. On 333/100 the
     * "nick" extra is stored. On 444/100 the stored value goes back to the enter-nick tip string.
     * For user id "42" the key is "42nick".
     */
    public void handleNickResult(int requestCode, int resultCode, Intent nick) {
        UserConfig userConfig = DefaultConfig.getInstance().getMe();
        if (requestCode == 333) {
            if (resultCode == 100) {
                Toast.makeText(getActivity(), R.string.update_successful, Toast.LENGTH_SHORT).show();
                String nick_name = nick.getStringExtra("nick");
                prefs.edit().putString(userConfig.getUserId() + "nick", nick_name).commit();
            } else if (resultCode == 200) {
                Toast.makeText(getActivity(), R.string.updating_error, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 444) {
            if (resultCode == 100) {
                Toast.makeText(getActivity(), R.string.reset_nick_sucess, Toast.LENGTH_SHORT).show();
                prefs.edit().putString(userConfig.getUserId() + "nick", this.getString(R.string.enter_nick_tip)).commit();
            } else if (resultCode == 200) {
                Toast.makeText(getActivity(), R.string.reset_nick_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void handle(Message msg) {
        super.handle(msg);
        if (context == null) return;
        // Message 0 comes from the clear-cache thread and only shows a toast. Any other what
        // closes the dialog, broadcasts "over" and nulls context, so handle() ignores every
        // message after that.
        if (msg.what == 0)
        {
            Toast.makeText(context, R.string.cache_clear_complete, Toast.LENGTH_SHORT).show();
        }
        else {
        progressDialog.dismiss();
        EventBroadcaster.getInstance().sendWithExtras("over", null);
        context = null;
    }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_update:
                // Marks the tip as shown before refreshing, so the new-version badge hides at
                // once.
                AppPrefs.markNewlyTipsShown("SettingSetFragment");
                updateNewTip();
                AppUpdater.getInstance().requestUpgrade(MyApplication.instance().getApplicationContext(), true, this, false, true);
                break;
            case R.id.setting:
                DialogManager.getInstance().showDialogByResIdsSimple(getActivity(), R.string.attention,
                        R.string.information, R.string.quit_app_info, new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {

                                // An outdated version skips the stop report and logs out directly.
                                if (AppUsageManager.isVersionOutdated())
                                {
                                    logout();
                                }
                                else {
                                    // When both ids are set, logout runs only after
                                    // reportAppStop(3) succeeds. On failure the listener calls
                                    // only super, and no logout follows.
                                    if (null != DefaultConfig.getInstance().getCurrentFriend().getUserId() && null != DefaultConfig.getInstance().getMe().getUserId()) {
                                        AppStateManager.getInstance().reportAppStop(3, SettingSetFragment.this, new RequestListener() {
                                            @Override
                                            public void onFailed(Throwable ex, String msg, ApiClient client) {
                                                super.onFailed(ex, msg, client);
                                            }

                                            @Override
                                            public void onSucc(BaseInfo bl) {
                                                super.onSucc(bl);
                                                logout();
                                            }
                                        });
                                    } else {
                                        logout();
                                    }
                                }
                            }
                        });
                break;
            case R.id.destroy_account:
                // Both account screens are started for a result with the requestCode field.
                startActivityForResult(MyApplication.getIntent(first.id.destory_account_fragment), requestCode);
                break;
            case R.id.userface_logout:
                startActivityForResult(MyApplication.getIntent(first.id.setting_UnbundleFragment), requestCode);
                break;
            case R.id.about_app:
                startActivity(MyApplication.getIntent(first.id.about_app));
                break;
            case R.id.font:
                DialogManager.getInstance().showDialogByResIdsSimple(getActivity(),
                        R.string.attention,
                        R.string.information,
                        R.string.clear_cache_info,
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                // 清除Glide硬盘缓存，需要在子线程中执行
                                final Context appContext = getActivity().getApplicationContext();
                                // Glide's memory cache is cleared here on the UI thread, before
                                // the worker thread starts; the disk cache is cleared inside it.
                                Glide.get(appContext).clearMemory();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Database tables, the road path snapshot,
                                        // preference-based photo entries and the "files" cache
                                        // group are cleared in this order, then Glide's disk
                                        // cache.
                                        DiaryListDao.getInstance().clearAll();
                                        DiaryInfoDao.getInstance().clearDiaryInfo();
                                        MyApplication.clearRoadPathSnap(true);
                                        clearCache();
                                        CacheManager.getInstance().delete("files");
                                        Glide.get(appContext).clearDiskCache();
                                        // Message 0 makes handle() show the completion toast.
                                        handler.sendEmptyMessage(0);
                                    }
                                }).start();

                            }
                        });
                break;
            case R.id.privacy:
                startActivity(MyApplication.getIntent(first.id.setting_fragment_faq));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the newly_tips badge and the version text only when the valid APN reports hasNewly ==
     * 1 and the tip is not yet marked shown for "SettingSetFragment". Otherwise both are hidden.
     * It returns with nothing changed if rootView, the image, the APN object or hasNewly is null.
     */
    private void updateNewTip() {
        if (rootView == null)
            return;
        final ImageView img = (ImageView) rootView.findViewById(R.id.newly_tips);
        if (img == null)
            return;
        if (ValidApnManager.getInstance().getValidApn() == null)
            return;
        GetValidApn validApn = ValidApnManager.getInstance().getValidApn();
        // hasNewly is a boxed value, so the null check has to come before the == 1 comparison
        // unboxes it.
        if (validApn.getHasNewly() == null)
            return;
        if (validApn.getHasNewly() == 1
                && !AppPrefs.isNewlyTipsShown("SettingSetFragment")) {
            img.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.version_text).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.version_text)).setText(R.string.app_version_new);
        } else {
            img.setVisibility(View.GONE);
            rootView.findViewById(R.id.version_text).setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a successful logout. It records the current user for the map, clears config while
     * keeping the map and welcome tips marked shown, clears the diary list, and sets the
     * unbind-on-login flag. It then closes the dialog, broadcasts "over", retries the friend-level
     * refresh, and ends the process.
     */
    public void exitApp() {
        LogUtil.log("youandme", "退出App");

        StatisticsReporter.reportEvent("event_logout");
        MapUserIdHelper.recordCurrentUser();
        DefaultConfig.getInstance().Clear();
        AppConfig app = DefaultConfig.getInstance().getApp();
        // Both tips are set after Clear() so the wipe cannot reset them, and Store() then persists
        // them.
        app.setAlreadyShownMapTip(true);
        app.setAlreadyShownWelcomeTip(true);
        DefaultConfig.getInstance().Store();

        DiaryListDao.getInstance().clearAll();
        // commit() is synchronous, so the flag is on disk before System.exit ends the process.
        getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE).edit()
                .putBoolean("showLoginUnbind", true).commit();
        MyApplication.showToast = false;
        MyApplication.quitOnce = true;
        MyApplication.clearRoadPathSnap(true);
        progressDialog.dismiss();
        EventBroadcaster.getInstance().sendWithExtras("over", null);
        FriendLocationManager.retryRefreshFriendLevel();
        context = null;
        AppPrefs.getInstance().remove("lastStayTimeStamp");
        // Ends the process, so no code after this point runs.
        System.exit(0);

    }

    /**
     * Calls UserEx/logout. If reason is 1, it sends operation "10" to the current friend and then
     * exits the app, whether or not that send succeeds. A failed logout call or any other reason
     * just dismisses the dialog.
     */
    private void logout() {
        // Opens a new loading dialog and stores it in the static field, which the callbacks below
        // and exitApp() then dismiss.
        progressDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog);
        progressDialog.show();
        // 退出登录
        new ApiClient().request(new BaseParams(), BaseInfo.class, this, false,
                "UserEx/logout",
                new RequestListener() {
                    @Override
                    public void onFailed(Throwable ex, String msg, ApiClient client) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSucc(BaseInfo bl) {
                        // Only reason 1 goes on to notify the friend and exit. Any other reason
                        // leaves the user in the app with the dialog closed.
                        if (bl.reason == 1) {
                        SendOperationParams sendParams = new SendOperationParams();
                        sendParams.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
                            sendParams.setOpCode("10");
                        new ApiClient(true).request(sendParams, BaseInfo.class,
                                null, false, "IM/sendOperation",
                                new RequestListener() {
                                    @Override
                                    public void onFailed(Throwable ex, String msg, ApiClient client) {
                                        super.onFailed(ex, msg, client);
                                        exitApp();
                                    }

                                    @Override
                                    public void onSucc(BaseInfo bl) {
                                        super.onSucc(bl);
                                         // Only a successful send posts the did_exit event; both
                                         // branches then call exitApp().
                                         DeviceReporter.postTriggerEvent("did_exit", DeviceReporter.getEncodedDeviceInfo());
                                        exitApp();
                                    }
                                });
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
