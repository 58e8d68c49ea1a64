/*
 * Static helpers for app and device state: the debuggable flag, brand, package lookup and launch,
 * the isPrdVisible rule, and sharing an invite link fetched from the server. Most methods stand
 * alone; requestInviteInfo is asynchronous and acts only inside its RequestListener callbacks,
 * which pick the share target from the channel argument.
 */
package com.elvalin.youandme.lib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetAppDownloadUrlInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.account.UserInviteFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;
import com.elvalin.youandme.util.channel.AppUpdater;

public class AppUtils {
    /**
     * Gates the polling timer's log lines; while it returns false, those lines are skipped.
     */
    public static boolean isEnabled(){
        return false;
    }

    /**
     * True when the app runs as a debuggable build (a development environment).
     */
    public static boolean checkEnvironment(){
        Context context = MyApplication.instance().getApplicationContext();
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Falls back to "unknow" when Build.BRAND is null, and lowercases the result so callers can
     * compare without regard to case.
     */
    public static String getBrand(){
        String brand = Build.BRAND;
        if(brand ==null){
            brand ="unknow";
        }
        return brand.toLowerCase();
    }

    /**
     * Returns null for a null or empty name, or when the lookup throws, such as for a package that
     * is not installed, so callers must null-check.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(packageInfo==null){
            return null;
        }else{
            return packageInfo;
        }
    }

    /**
     * For the user name "10000000000", three channel checks come first: UMENG_CHANNEL meta-data
     * equal to "oppo" ignoring case, then AutoGuideManager.isVivoChannel() and isHuaweiChannel().
     * Any match returns false; otherwise that user gets true. Every other user falls back to the
     * IS_VISIBLE_PRD flag in LocationPrefs, which is false when unset. A null user name gives
     * false.
     */
    public static boolean isPrdVisible(){

        String userName  =  DefaultConfig.getInstance().getMe().getUserName();
        if(userName==null){
            return false;
        }
        String channel = AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(),"UMENG_CHANNEL");
        if((userName.equals("10000000000"))&& channel.equalsIgnoreCase("oppo")){
            return false;
        }

        if((userName.equals("10000000000"))&& AutoGuideManager.isVivoChannel()){
            return false;
        }

        if((userName.equals("10000000000"))&& AutoGuideManager.isHuaweiChannel()){
            return false;
        }

        if(userName.equals("10000000000")){
            return true;
        }
        boolean prd = LocationPrefs.getInstance().getBoolean("IS_VISIBLE_PRD",false);
        if(prd){
            return true;
        }

        return false;
    }


    /**
     * Uses the same lookup as getPackageInfo, reduced to a boolean: false for a null or empty
     * name, or when the lookup throws.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (packageInfo != null) ? true : false;
    }

    /**
     * Integer division truncates toward zero, e.g. 1999 ms gives 1 and -1999 ms gives -1.
     */
    public static long millisToSeconds(long millis) {
        return millis / 1000;
    }


    /**
     * Fetches invite info from Setting/getInviteInfo and shares its linkUrl. Channel 1 goes to
     * shareToWechat, 2 to shareToQq and 3 to shareBySms; any other value does nothing. A null
     * response or reason == -1 ends the callback before the cast.
     */
    public static void requestInviteInfo(final BaseFragment baseFragment ,final int channel) {

        new ApiClient(true).request(new BaseParams(), GetAppDownloadUrlInfo.class, baseFragment, true, "Setting/getInviteInfo", new RequestListener() {
            @Override
            public void onFailed(Throwable throwable, String strResult, ApiClient client) {
                super.onFailed(throwable, strResult, client);
            }

            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);

                if (info == null) {
                    return;
                }

                if (info.reason == -1) {
                    return;
                }

                GetAppDownloadUrlInfo appDownloadUrlInfo = (GetAppDownloadUrlInfo) info;

                switch (channel) {

                    case 1:
                        UserInviteFragment.shareToWechat(baseFragment.getActivity(), appDownloadUrlInfo.linkUrl, true);
                        break;
                    case 2:
                        UserInviteFragment.shareToQq(baseFragment.getActivity(), appDownloadUrlInfo.linkUrl, true);
                        break;
                    case 3:
                        UserInviteFragment.shareBySms(baseFragment.getActivity(), appDownloadUrlInfo.linkUrl);
                        break;
                }
            }
        });
    }

    /**
     * Precondition: the package must have a launcher activity, because getComponent() is chained
     * directly onto what getLaunchIntentForPackage returns. NEW_TASK lets a non-activity context
     * start it, and RESET_TASK_IF_NEEDED lets the system reset that app's existing task when it is
     * brought forward.
     */
    public static void launchApp(Context context,String packageName){
        String className = context.getPackageManager().getLaunchIntentForPackage(packageName)
                .getComponent().getClassName();
        Intent mStartIntent = new Intent();
        mStartIntent.setAction(Intent.ACTION_MAIN);
        mStartIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
        mStartIntent.setComponent(new ComponentName(packageName, className));
        context.startActivity(mStartIntent);
    }
}
