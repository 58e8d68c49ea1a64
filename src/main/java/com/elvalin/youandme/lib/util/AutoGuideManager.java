package com.elvalin.youandme.lib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.elvalin.youandme.first.base.entity.out.SettingAutoGuideInfo;
import com.elvalin.youandme.first.base.entity.out.SettingGuideSettingSubInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.setting.SettingAutoGuideFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.channel.AppUpdater;

import java.io.File;

/**
 * Channel and brand checks, and the settings guide that asks the user for what keeps location
 * running in the background: always-on location ("loc_always"), auto start ("auto_run"), the app
 * details page ("act_app_detail"), no battery kill ("act_app_nokill") and a system settings page
 * named by the item ("act_sys_set"). Each item done is remembered in AppPrefs; when all are done
 * the guide screen saves "key_auto_guide_saved".
 */
public class AutoGuideManager {
    private static AutoGuideManager instance;

    /** The guide items from the server (Setting/autoGuide), set by the map screen. */
    public SettingAutoGuideInfo guideInfo;
    private SettingAutoGuideFragment guideFragment;

    public interface GuideTagCallback {
        void onTagChanged(SettingAutoGuideFragment.GuideItemHolder holder);
    }

    public static synchronized AutoGuideManager getInstance() {
        if (instance == null)
            instance = new AutoGuideManager();
        return instance;
    }

    // ---- channel (manifest meta-data UMENG_CHANNEL) and brand ----

    private static boolean isChannel(String name) {
        String channel = AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL");
        return channel != null && channel.equalsIgnoreCase(name);
    }

    public static boolean isVivoChannel() {
        return isChannel("vivo");
    }

    public static boolean isOppoChannel() {
        return isChannel("oppo");
    }

    public static boolean isHuaweiChannel() {
        return isChannel("huawei");
    }

    public static boolean isXiaomiChannel() {
        return isChannel("xiaomi");
    }

    public static boolean isGovChannel() {
        return isChannel("gov");
    }

    public static boolean isHuaweiOrHonorBrand() {
        String brand = AppUtils.getBrand();
        return brand.equals("huawei") || brand.equals("honor");
    }

    public static boolean isXiaomiBrand() {
        String brand = AppUtils.getBrand();
        return brand.equals("xiaomi") || brand.equals("redmi");
    }

    public static boolean isVivoBrand() {
        return AppUtils.getBrand().equals("vivo");
    }

    // ---- guide state ----

    public static boolean isAutoGuideSaved() {
        return AppPrefs.getInstance().getBoolean("key_auto_guide_saved", false);
    }

    /** Devices with runtime permissions need the guide (and the location-state reports it enables). */
    public static boolean isAutoGuideRequired() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** Set when the user chose not to be reminded about the location permission again. */
    public static boolean isPermissionRequestDisabled() {
        return AppPrefs.getInstance().getBoolean("every_disabled_remind_permission_dialog", false);
    }

    /** Location permission, including background ("always") location where the system has it. */
    public static boolean hasLocationPermission(BaseFragment fragment) {
        Context context = fragment != null && fragment.getActivity() != null ? fragment.getActivity()
                : MyApplication.instance().getApplicationContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return false;
        return Build.VERSION.SDK_INT < 29 || ContextCompat.checkSelfPermission(context,
                "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    // ---- guide videos: bundled raw resource, downloaded copy, or the URL itself ----

    private static String rawName(String file) {
        if (file == null)
            return null;
        int dot = file.lastIndexOf('.');
        return (dot > 0 ? file.substring(0, dot) : file).toLowerCase();
    }

    private static int rawId(String file) {
        if (file == null || file.length() == 0)
            return 0;
        Context context = MyApplication.instance().getApplicationContext();
        return context.getResources().getIdentifier(rawName(file), "raw", context.getPackageName());
    }

    public static boolean hasRawResource(String file) {
        return rawId(file) != 0;
    }

    /** True when the file at url was downloaded into the "files" cache. */
    public static boolean fileExists(String url) {
        if (url == null)
            return false;
        return new File(CacheManager.getInstance().getFilePath("files", url)).exists();
    }

    public static Uri getGuideResourceUri(String file, String url) {
        int id = rawId(file);
        if (id != 0)
            return Uri.parse("android.resource://" + MyApplication.instance().getPackageName() + "/" + id);
        if (fileExists(url))
            return Uri.fromFile(new File(CacheManager.getInstance().getFilePath("files", url)));
        return url == null ? null : Uri.parse(url);
    }

    // ---- guide screen ----

    public void setGuideFragment(SettingAutoGuideFragment fragment) {
        this.guideFragment = fragment;
    }

    public void notifyTagChanged(SettingAutoGuideFragment.GuideItemHolder holder, GuideTagCallback callback) {
        if (callback != null)
            callback.onTagChanged(holder);
    }

    private static String doneKey(String action) {
        return "key_auto_guide_done_" + action;
    }

    public boolean isItemCompleted(SettingAutoGuideFragment.GuideItemHolder holder, SettingAutoGuideFragment fragment) {
        if (holder == null || holder.info == null || holder.info.action == null)
            return true;
        if (holder.info.action.equals("loc_always"))
            return hasLocationPermission(fragment);
        return holder.selected || AppPrefs.getInstance().getBoolean(doneKey(holder.info.action), false);
    }

    /** Opens the settings page of an item; back in the app, startGuideItemCallback records it. */
    public void performGuideAction(SettingAutoGuideFragment.GuideItemHolder holder, SettingAutoGuideFragment fragment,
                                   boolean fromAutoGuide, String action) {
        fragment.pendingHolder = holder;
        fragment.waitingReturn = false;
        openSettings(fragment.getActivity(), action, holder.info == null ? null : holder.info.url2);
    }

    public void startGuideItemCallback(String action, SettingGuideSettingSubInfo info, SettingAutoGuideFragment fragment) {
        markDone(action);
        if (fragment.pendingHolder != null && fragment.pendingHolder.info == info) {
            fragment.pendingHolder.selected = true;
            if (fragment.pendingHolder.actionButton != null)
                fragment.pendingHolder.actionButton.setEnabled(false);
        }
    }

    /** From the guide video: the user goes on to the item's settings page. */
    public void handleGuideItem(String action, BaseFragment fragment, SettingGuideSettingSubInfo info, boolean fromAutoGuide) {
        openSettings(fragment.getActivity(), action, info == null ? null : info.url2);
        if (fromAutoGuide)
            itemSucceeded(action);
    }

    /** The settings step of a task ("act_app_detail", "act_app_nokill", "auto_run", ...) is done. */
    public void handleGuideResult(BaseFragment fragment, boolean fromAutoGuide, String task) {
        openSettings(fragment.getActivity(), task, null);
        if (fromAutoGuide)
            itemSucceeded(task);
        else
            markDone(task);
    }

    /** Leaves for the launcher (where the app is locked in the recent tasks). */
    public void goHome(BaseFragment fragment) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.getActivity().startActivity(home);
        itemSucceeded("act_app_nokill");
    }

    public void startIntentAction(BaseFragment fragment, String action) {
        openSettings(fragment.getActivity(), "act_sys_set", action);
        itemSucceeded("act_sys_set");
    }

    public void finishActivity(SettingAutoGuideFragment fragment) {
        if (guideFragment == fragment)
            guideFragment = null;
        if (fragment.getActivity() != null)
            fragment.getActivity().finish();
    }

    private void markDone(String action) {
        if (action != null)
            AppPrefs.getInstance().putBoolean(doneKey(action), true);
    }

    private void itemSucceeded(String action) {
        markDone(action);
        EventBroadcaster.getInstance().send("event_auto_guide_item_succed");
    }

    private static void openSettings(Activity activity, String action, String sysAction) {
        if (activity == null)
            return;
        String pkg = activity.getPackageName();
        Intent intent;
        if ("act_sys_set".equals(action) && sysAction != null && sysAction.length() > 0) {
            intent = new Intent(sysAction);
        } else if ("act_app_nokill".equals(action) && Build.VERSION.SDK_INT >= 23) {
            intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));
        }
    }
}
