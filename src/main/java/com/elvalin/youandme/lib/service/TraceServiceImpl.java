/*
 * Work service for the hellodaemon AbsWorkService base class, which asks shouldStopService and
 * isWorkRunning whether to stop and whether work is live. The work is a 5-second RxJava timer kept
 * in the static sDisposable. stopService sets the stop flag, disposes that timer and cancels the
 * base class's job and alarm.
 */
package com.elvalin.youandme.lib.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.xdandroid.hellodaemon.AbsWorkService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class TraceServiceImpl extends AbsWorkService {
    
    public static Disposable sDisposable;
    public static boolean sShouldStopService;
    private static PowerManager.WakeLock mWeakLock = null;
    private static boolean bFirstLoadService = true;
    private static final  long keepAliveCount =20;

    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;

    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        // Work counts as running while a timer exists and has not been disposed.
        return sDisposable != null && !sDisposable.isDisposed();
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        System.out.println("保存数据到磁盘。");
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {


        System.out.println("检查磁盘中是否有上次销毁时保存的数据");

        // Disposing this timer, from stopService or anywhere else, also cancels the job and alarm
        // through doOnDispose.
        sDisposable = Observable.interval(      5, TimeUnit.SECONDS)
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        cancelJobAlarmSub();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // The first tick clears bFirstLoadService, which all instances share
                        // because it is static.
                        if (bFirstLoadService) {
                            bFirstLoadService = false;
                        }
                    }
                });

    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        stopService();
    }
    /**
     * Static, so it can be called without a service instance; the flag it sets is then what
     * shouldStopService reports.
     */
    public static void stopService() {
        sShouldStopService = true;
        if (sDisposable != null) {
            sDisposable.dispose();
        }
        cancelJobAlarmSub();
        releaseWakeLock();


    }
    private static void releaseWakeLock() {
    }

    /**
     * Creates one partial wake lock shared by all instances and returns if it is already held.
     * Otherwise it acquires the lock without reference counting and with a 50000 ms timeout, so
     * the lock ends by itself after 50 seconds.
     */
    private static void acquireWeakLock(TraceServiceImpl service) {
        PowerManager _pm = (PowerManager)service.getSystemService(Context.POWER_SERVICE);
        if (mWeakLock == null){
            mWeakLock = _pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "IYYouAndMeWakelockTag");
        }
        if(mWeakLock.isHeld()){
            return;
        }
        mWeakLock.setReferenceCounted(false);
        mWeakLock.acquire(50000);
    }
}
