/*
 * Reports analytics events and starts the Baidu and Umeng statistics SDKs. Every entry point does
 * nothing until PrivacyAgreementDialog says the privacy agreement was accepted, so events reported
 * before that are dropped, not queued. Both SDKs take their channel from the manifest meta-data
 * entry UMENG_CHANNEL.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.mobstat.StatService;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class StatisticsReporter {

    public static void reportEvent(String id){
        if(PrivacyAgreementDialog.isPrivacyAccepted()) {
            // Each event is filed under the label "events".
            StatService.onEvent(MyApplication.instance().getApplicationContext(), id, "events");
        }
    }

    public static void reportEventWithParams(String id,HashMap<String, String> params){
        if(PrivacyAgreementDialog.isPrivacyAccepted()) {
            // The count is 1, so each call records a single occurrence with the given key-value
            // parameters.
            StatService.onEvent(MyApplication.instance().getApplicationContext(), id, "events", 1, params);
        }
    }

    public static void initStatistics(Context ctx){
        if(!PrivacyAgreementDialog.isPrivacyAccepted()) {
            return;
        }
        // Both branches run the same calls, so AppUtils.isEnabled() does not change what is
        // initialized.
        if (AppUtils.isEnabled()) {
            // Authorization is set before start, so the SDK begins collecting in the authorized
            // state.
            StatService.setAuthorizedState(ctx, true);

            StatService.start(ctx);

            // Umeng gets its channel through AppUpdater.getMetaData reading UMENG_CHANNEL, with
            // the phone device type.
            UMConfigure.init(ctx
                   , "YOUR_UMENG_APP_KEY"
                    , AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE
                    , "");
        }else {

            StatService.setAuthorizedState(ctx, true);

            StatService.start(ctx);
            UMConfigure.init(ctx
                    , "YOUR_UMENG_APP_KEY"
                    , AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE
                    , "");
        }

        try {
            PackageManager packageManager = MyApplication.instance().getPackageManager();
            String app_packageName = MyApplication.instance().getPackageName();
            // Reads the same UMENG_CHANNEL entry directly so it can be passed to Baidu. When the
            // entry is absent, Baidu's channel is left unset.
            ApplicationInfo applicationInfo = MyApplication.instance().getPackageManager().getApplicationInfo(app_packageName, PackageManager.GET_META_DATA);
            if(applicationInfo == null) {
                return;
            }
            String umengChannelKey = "UMENG_CHANNEL";
            String umengChannel = applicationInfo.metaData.getString(umengChannelKey);
            if(umengChannel == null) {
                return;
            }
            StatService.setAppChannel(ctx,umengChannel , true);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, this is only logged, and both SDKs have
            // already been started by then.
            e.printStackTrace();
        }
    }
}
