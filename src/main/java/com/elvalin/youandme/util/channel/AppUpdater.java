/*
 * Asks the backend whether a newer build exists and, when one does, shows a custom download dialog
 * through the version-check library. requestUpgrade sends the brand, the channel meta-data entry
 * and the force and manual flags to the upgrade endpoint. UpdateCallback parses the reply, caches
 * the "IS_VISIBLE_PRD" flag, fills the shared updateInfo and posts a DownloadStarter to the main
 * thread. startUpdate then runs the library request, whose success handler builds the dialog data
 * from updateInfo rather than from the fetched body. A static checking flag blocks repeated silent
 * checks until reset() clears it; report or forceUpgrade bypass it, and report also shows a toast
 * when nothing new is found.
 */
package com.elvalin.youandme.util.channel;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.SettingUpgradeV2Params;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UpgradeV2Info;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.prefs.LocationPrefs;

import okhttp3.OkHttpClient;

public class AppUpdater {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static AppUpdater instance = null;
    private ApiClient apiClient = new ApiClient(true);
    private static OkHttpClient mClient = new OkHttpClient();
    /**
     * Written by startUpdate and by UpdateCallback, and read when the library's version request
     * succeeds.
     */
    UpdateInfo updateInfo;
    /**
     * Static, so it is shared by all instances. Each requestUpgrade sets it, and only reset()
     * clears it.
     */
    private static boolean checking = false;

    /**
     * Each startUpdate call replaces this with a new builder.
     */
    private DownloadBuilder downloadBuilder;
    /**
     * Created lazily on the main looper, so runnables posted through getHandler run on the UI
     * thread.
     */
    private Handler handler;
    /**
     * Builds the factory the library calls to make its dialog. The factory returns null when the
     * data or its content text is missing.
     */
    private CustomVersionDialogListener createDialogListener() {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                if(versionBundle == null)return null;
                if(versionBundle.getContent() == null) {
                    return null;
                }
                // UpdateDialog inflates dialog_update in its constructor, so content_txt and text1
                // can be found at once. Both views must exist in that layout or setText throws a
                // NullPointerException.
                Dialog alertDialog = new UpdateDialog(context, R.style.MyDialog2,R.layout.dialog_update);
                TextView content = alertDialog.findViewById(R.id.content_txt);
                content.setText(versionBundle.getContent());
                TextView txt = alertDialog.findViewById(R.id.text1);
                txt.setText(versionBundle.getTitle());
                // This overrides the constructor's setCanceledOnTouchOutside(false).
                // mTouchOutSideCancel is the negation of forceUpdate, so a forced update keeps the
                // dialog open when the user touches outside it.
                alertDialog.setCanceledOnTouchOutside(versionBundle.mTouchOutSideCancel);
                return alertDialog;
            }
        };
    }



    /**
     * Reads a string from the application's manifest meta-data. It returns null for a null
     * context, an empty key, a missing bundle or key, or a failed package lookup. A non-string
     * value under the key also gives null, because Bundle.getString returns only String values.
     */
    public static String getMetaData(Context ctx, String key){
        if(ctx== null || TextUtils.isEmpty(key)) return null;
        try {
            PackageManager pm = ctx.getPackageManager();
            if(pm == null) return null;
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),PackageManager.GET_META_DATA);
            if(appInfo==null)return null;
            Bundle metaData = appInfo.metaData;
            if(metaData==null)return null;
            return  metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * On API 28 and up this uses getLongVersionCode; below that it widens the int versionCode to
     * long. It returns 0 when the package lookup fails.
     */
    public static long getVersionCode(Context ctx) {
        long versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            if (Build.VERSION.SDK_INT >= 28){
                versionCode = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0).getLongVersionCode();
            }else {
                versionCode = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.info("", e.getMessage());
        }
        return versionCode;
    }

    /**
     * Returns null when the package lookup fails. Unlike getMetaData, it needs a non-null context.
     */
    public static String getVersionName(Context context){
        PackageManager pkgMgr = context.getPackageManager();
        String verStr = null;
        try {
            PackageInfo packageInfo = pkgMgr.getPackageInfo(context.getPackageName(), 0);
            verStr = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verStr;
    }

    public static AppUpdater getInstance() {
        if (instance == null) {
            instance = new AppUpdater();
        }
        return instance;
    }
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }




    /**
     * This is the only place that clears checking. Until it is called, every checkUpdate after the
     * first one is skipped.
     */
    public void reset(){
        checking = false;
    }
    /**
     * The url passed here is the download URL from the upgrade reply, and the library requests it.
     * On success the dialog text comes only from updateInfo; on failure the error is only logged.
     */
    public void startUpdate(final Context ctx, UpdateInfo updateInfo, final String url) {
        this.updateInfo = updateInfo;
        downloadBuilder= AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(url)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        // Example: forceUpdate true gives mTouchOutSideCancel false, so the custom
                        // dialog ignores touches outside it.
                        UIData crashData = UIData.create();
                        crashData.setTitle(AppUpdater.this.updateInfo.title);
                        crashData.setDownloadUrl(AppUpdater.this.updateInfo.downloadUrl);
                        crashData.setContent(AppUpdater.this.updateInfo.content);
                        crashData.mTouchOutSideCancel = !(AppUpdater.this.updateInfo.forceUpdate);
                        return crashData;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        LogUtil.info("onRequestVersionFailure",message);

                    }
                });
        // Both options are set on the builder before excuteMission starts the mission with ctx.
        downloadBuilder.setForceRedownload(true);
        downloadBuilder.setCustomVersionDialogListener(createDialogListener());
        downloadBuilder.excuteMission(ctx);

    }



    /**
     * Runs a silent check with no fragment. It is skipped while checking is still true.
     */
    public void checkUpdate(final Context ctx) {
        checkUpdateFromFragment(ctx, false,  null);
    }



    /**
     * Passes forceUpgrade and isManual as false, so only report decides whether the checking guard
     * applies.
     */
    public void checkUpdateFromFragment(final Context ctx, final boolean report, BaseFragment fragment) {

            requestUpgrade(ctx,report, fragment,false,false);
    }
    /**
     * Example: with report false, forceUpgrade false and checking true, the method returns without
     * a request. With report true it always sends one.
     */
    public void requestUpgrade(final Context ctx, final boolean report, BaseFragment fragment,boolean forceUpgrade,boolean isManual) {

        if (!report && !forceUpgrade) {
            if(checking)return;

        }

        // Set before the request is sent. Neither result path in UpdateCallback clears it.
        checking = true;

        SettingUpgradeV2Params params = new SettingUpgradeV2Params();
        params.brand = Build.BRAND;
        // Read through the application context rather than ctx. The value is null if the manifest
        // has no such entry.
        params.channel = getMetaData(MyApplication.instance().getApplicationContext(),"UMENG_CHANNEL");
        // Both booleans are sent as 1 or 0.
        params.forceUpgrade = forceUpgrade?1:0;
        params.manual = isManual?1:0;
        // The fourth argument is true only when a fragment is given. The callback keeps ctx and
        // report for later use.
        apiClient.request(params,  UpgradeV2Info.class, fragment, fragment != null, "Setting/upgradeAppNewV2", new UpdateCallback(this,ctx,report));


    }

    /**
     * Holds the updater, the caller's context and the report flag, so the posted runnables can
     * reach them after the reply arrives.
     */
    static class UpdateCallback extends RequestListener {
        protected final AppUpdater appUpdater;
        protected final boolean report;
        protected final Context ctx;
        UpdateCallback(AppUpdater appUpdater, Context ctx,  boolean report) {
            this.appUpdater = appUpdater;
            this.ctx = ctx;
            this.report = report;
        }

        @Override
        public void onFailed(Throwable t, String message, ApiClient apiClient) {
            // Failures are only passed to the base listener. No toast is shown and checking stays
            // set.
            super.onFailed(t, message, apiClient);
        }

        @Override
        public void onSucc(BaseInfo mm) {
            super.onSucc(mm);
            if (mm == null) return;
            // A reason of -1 ends handling before any preference or update state is touched.
            if (mm.reason == -1) {
                return;
            }


            // The cast depends on the client having parsed the reply into UpgradeV2Info, the class
            // requestUpgrade asked for.
            UpgradeV2Info upg = (UpgradeV2Info) mm;

            // body becomes the dialog content and title becomes the dialog title, whatever the
            // local names ver and cont suggest.
            final String ver = upg.body;

            final String cont = upg.title;

            final String url = upg.url;

            // Integer.valueOf throws NumberFormatException for null or non-numeric hasNew or
            // prdnum.
            int hasNew = Integer.valueOf(upg.hasNew);
            int vipnum = Integer.valueOf(upg.prdnum);
            // Example: prdnum "0" stores true and "3" stores false. This is written on every
            // usable reply, before hasNew is checked.
            boolean showVip = vipnum<=0;
            LocationPrefs.getInstance().putBoolean("IS_VISIBLE_PRD", showVip);
           //如果有更新的时候，才更新状态缓存
            if (hasNew == 1) {
                // Created here when startUpdate has never run yet.
                if(this.appUpdater.updateInfo == null) {
                    this.appUpdater.updateInfo  = new UpdateInfo();
                }
                this.appUpdater.updateInfo.title = cont;
                this.appUpdater.updateInfo.downloadUrl = url;
                this.appUpdater.updateInfo.content = ver;
                // getForce must parse as an int; only 1 marks the update as forced.
                int  forceUpdate = Integer.parseInt(upg.getForce());
                this.appUpdater.updateInfo.forceUpdate = (forceUpdate == 1);
                // Posted so the library request and its dialog start on the main looper.
                appUpdater.getHandler().post(new DownloadStarter(this,url));
            } else if(report) {
                appUpdater.getHandler().post(new NoUpdateToast(this));
            }

        }

        /**
         * Reads updateInfo when it runs, not when it is posted, and passes it with the stored URL
         * to startUpdate.
         */
        static class DownloadStarter  implements Runnable{
            protected final String url;
            protected final UpdateCallback updateCallback;
            DownloadStarter(UpdateCallback updateCallback, String url) {
                this.updateCallback = updateCallback;
                this.url =  url;
            }
            @Override
            public void run() {
                AppUpdater appUpdater = updateCallback.appUpdater;
                appUpdater.startUpdate(updateCallback.ctx,appUpdater.updateInfo,url);
            }
        }
        /**
         * Shows the toast with the context that was passed to requestUpgrade.
         */
        static class NoUpdateToast  implements Runnable{
            protected final UpdateCallback updateCallback;
            NoUpdateToast(UpdateCallback updateCallback) {
                this.updateCallback = updateCallback;
            }
            @Override
            public void run() {
                Toast.makeText(updateCallback.ctx, R.string.no_update_info, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
