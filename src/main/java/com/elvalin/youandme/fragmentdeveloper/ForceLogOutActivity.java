/*
 * Full-screen notice shown after a forced logout. Confirming, dismissing or cancelling the dialog
 * all lead to exitApp, which finishes the activity, reports the event, clears the stored user
 * config and diary cache, and broadcasts "over". The exited flag makes that teardown run once,
 * even when several dialog callbacks fire for one close.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elvalin.youandme.R;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.AppConfig;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.map.MapUserIdHelper;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.DiaryListDao;

/**
 * 强制退出提示
 */
public class ForceLogOutActivity extends Activity {

    private Dialog dialog;

    /**
     * Guards exitApp, since confirming can also trigger the dismiss listener.
     */
    private boolean exited;

    public void close() {
        MyApplication.getApplicationSubject().release();
    }

    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_log_out);
        showLogOutDialog();

    }

    private void showLogOutDialog() {
        // The dialog is built once and reused, so the listeners are attached only once.
        if (null == dialog) {
            dialog = DialogManager.getInstance().showMessageDialog(ForceLogOutActivity.this, getString(R.string.dialog_force_logout), new ConfirmDialog.OnConfirmListener() {

                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    exitApp();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    exitApp();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    exitApp();
                }
            });
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void exitApp() {
        if (exited) {
            return;
        }
        exited = true;
        finish();
        StatisticsReporter.reportEvent("event_logout");

        // The current user is recorded before the config is cleared, because clearing drops that
        // data.
        MapUserIdHelper.recordCurrentUser();
        DefaultConfig.getInstance().Clear();

        AppConfig store = DefaultConfig.getInstance().getApp();
        // The map and welcome tips are marked as shown again after the clear, so they do not
        // reappear at the next login.
        store.setAlreadyShownMapTip(true);
        store.setAlreadyShownWelcomeTip(true);
        DefaultConfig.getInstance().Store();

        DiaryListDao.getInstance().clearAll();

        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the "over" broadcast is sent.
        sp.edit().putBoolean("showLoginUnbind", true).commit();

        EventBroadcaster.getInstance().sendWithExtras("over", null);
        // Releases the shared activity subject last, after the broadcast has been sent.
        close();
    }
}
