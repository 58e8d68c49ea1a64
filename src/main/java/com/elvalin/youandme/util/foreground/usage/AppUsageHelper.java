package com.elvalin.youandme.util.foreground.usage;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

/**
 * Usage access (the system permission to read app usage statistics), which the app-usage report
 * of the partner's phone needs: asks whether it is granted and opens the system screen to grant it.
 */
public class AppUsageHelper {

    private static AppUsageHelper instance;

    public static synchronized AppUsageHelper getInstance() {
        if (instance == null) {
            instance = new AppUsageHelper();
        }
        return instance;
    }

    public boolean hasUsagePermission(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public void requestUsagePermission(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
