/*
 * Runs each scheduled job on a main-thread handler. onStartJob posts the JobParameters as a
 * message. The handler shows a test heartbeat notification when AppUtils.isEnabled is true, then
 * finishes the job and asks for a reschedule. onStopJob removes every pending message, so a
 * stopped job does not reach jobFinished.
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

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.map.NotificationHelper;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class IYJobService extends JobService {
    private static final String TAG ="JobService";

    private Handler handler =  new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JobParameters params = (JobParameters) msg.obj;
            if(AppUtils.isEnabled()){
                new NotificationHelper().showNotification(MyApplication.instance().getApplicationContext(),"job测试心跳",true,1,"IYJobService");//通知栏提醒

            }
            // Called on every run, whether or not a notification was shown; true asks the
            // scheduler to reschedule using the job's backoff policy.
            jobFinished(params,true);
            return true;
        }
    });

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){

        // Returns sticky for any direct start; job runs do not pass through this method.
        return Service.START_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // A pooled message with what zero; sendMessage sets this handler as its target.
        Message msg = Message.obtain();
        msg.obj = params;
        handler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Null matches everything, so all queued callbacks and messages are removed, not only this
        // job's.
        handler.removeCallbacksAndMessages(null);
        return false;
    }
}
