/*
 * Asks the user to confirm unbinding in a dialog, then finishes and wipes the local user data on a
 * background thread. Confirming, dismissing or cancelling the dialog all lead to unbind, and the
 * unbinding flag makes it run only once. When the wipe is done, the handler resets the stored
 * config on the main thread and broadcasts "over" through EventBroadcaster.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvalin.youandme.R;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.AppConfig;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.map.MapUserIdHelper;
import com.elvalin.youandme.util.MessageDao;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.DiaryDraftDao;
import com.elvalin.youandme.util.DiaryInfoDao;
import com.elvalin.youandme.util.DiaryListDao;
import com.elvalin.youandme.util.PoiCollectionDao;
import com.elvalin.youandme.util.LocalHistoryDao;

public class UnbindDialogActivity extends Activity {
   private Dialog dialog;
   /**
    * Set on the first unbind call; dismiss follows confirm, so without this guard the cleanup
    * would run twice.
    */
   private boolean unbinding;
   /**
    * Created on the main thread during construction, so handleMessage runs there even though the
    * message comes from the worker thread.
    */
   private Handler handler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
         clearAndExitToWelcome();
         EventBroadcaster.getInstance().sendWithExtras("over", null);

      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_unbind_dialog);
      showUnbindDialog();
   }

   public void showUnbindDialog() {
      // The dialog and its listeners are built once, and later calls only reshow it.
      if (dialog == null) {
         dialog = DialogManager.getInstance().showMessageDialog(this, getString(R.string.unbind), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog confirmDialog) {
               unbind();
            }
         });

         dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               unbind();
            }
         });


         dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
               unbind();
            }
         });

      }
      if (!dialog.isShowing()) {
         dialog.show();
      }
   }

   private void unbind() {
      if (unbinding) {
         return;
      }
      unbinding = true;
      // The activity finishes before the cleanup starts; the worker and the handler still use this
      // instance as a context afterwards.
      finish();
      new Thread(new Runnable() {
         @Override
         public void run() {
            //清空草稿
            DiaryDraftDao.getInstance().clearDrafts();
            DiaryListDao.getInstance().clearAll();
            DiaryInfoDao.getInstance().clearDiaryInfo();
            LocalHistoryDao.getInstance().clear();
            MessageDao.getInstance().deleteAll();
            PoiCollectionDao.getInstance().clearAll();
            MyApplication.clearRoadPathSnap(true);

            UserConfig me = DefaultConfig.getInstance().getMe();
            // Cached settings are stored under both the user id and the user name, so both keys
            // are deleted, but only when both are non-empty.
            if (me != null && !TextUtils.isEmpty(me.getUserId()) && !TextUtils.isEmpty(me.getUserName())) {
               CacheManager.getInstance().delete("setting", me.getUserId());
               CacheManager.getInstance().delete("setting", me.getUserName());
            }

            // Clears the per-user draft flag, whose key is "hasDraft" followed by the user id.
            getSharedPreferences("config", MODE_PRIVATE)
                    .edit().putBoolean("hasDraft" + DefaultConfig.getInstance().getMe().getUserId(), false)
                    .commit();

            MyApplication.showUnbindDialog = false;
            MyApplication.showToast = false;
            MyApplication.quitOnce = true;

            StatisticsReporter.reportEvent("event_unbind_pair");
            // Signals the handler only after all local data has been cleared.
            handler.sendEmptyMessage(0);
         }
      }).start();

   }

   public void clearAndExitToWelcome() {
      LogUtil.logWithTag("youandme", "退出App");
      StatisticsReporter.reportEvent("event_logout");

      // Runs before DefaultConfig is cleared below.
      MapUserIdHelper.recordCurrentUser();
      DefaultConfig.getInstance().Clear();
      AppConfig app = DefaultConfig.getInstance().getApp();
      // These tip flags are set after Clear and saved by Store, so the reset config still counts
      // the map and welcome tips as shown.
      app.setAlreadyShownMapTip(true);
      app.setAlreadyShownWelcomeTip(true);
      DefaultConfig.getInstance().Store();
   }
}
