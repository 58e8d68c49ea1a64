/*
 * Runs each scheduled job on the main thread. onStartJob records this instance in a static field
 * and posts the JobParameters to a handler. The handler checks whether a named process is running,
 * and if it is not, asks ServiceManager to start services with the default config. It then ends
 * the job without a retry. onStopJob drops any pending message so a stopped job is not finished
 * twice.
 */
package com.elvalin.youandme.lib.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.AppHelper;

/**
 * 利用JobScheduler定期(android 5.0)唤醒进程
 */

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {
    private static final String TAG = "KeepAliveService";
    /**
     * Holds the instance that last started a job; nothing in this class clears it, so
     * isJobServiceAlive stays true after the first job.
     */
    private static volatile Service mKeepAliveService;
    private static final int MESSAGE_ID_TASK = 0x01;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * service, normally the main thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!AppHelper.ProcessChecker.isProcessRunning(getApplicationContext(), "com.jiangdg.keepappalive")) {
                // 启动你需要保持在后台的服务
                Intent localIntent = new Intent(getApplicationContext(),ForwardActivity.class);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.putExtra("isFinished", true);

                ServiceManager.getInstance().startService(DefaultConfig.getInstance());
            }

            JobParameters params = (JobParameters) msg.obj;
            // Required because onStartJob returned true; false tells the scheduler not to retry
            // this run.
            jobFinished(params, false);
            return true;
        }
    });

    /**
     * Whether a job has been started on this service
     */
    public static boolean isJobServiceAlive() {
        return mKeepAliveService != null;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mKeepAliveService = this;
        Message callback = Message.obtain(mHandler, MESSAGE_ID_TASK, params);
        mHandler.sendMessage(callback);
        // True keeps the job open until jobFinished is called from the handler.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        mHandler.removeMessages(MESSAGE_ID_TASK);
        // False means a stopped job is not rescheduled.
        return false;
    }
}
