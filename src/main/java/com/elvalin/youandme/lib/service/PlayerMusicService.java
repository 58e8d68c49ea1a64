/*
 * Keeps a foreground service running by playing the bundled silent clip in a loop, and toggles
 * that playback on screen events and on a 25-second timer. onCreate posts the foreground
 * notification, creates the looping player and hooks up the screen listener. Each onStartCommand
 * starts playback on a new thread and replaces the timer. onDestroy stops and releases everything
 * and leaves the player null.
 */
package com.elvalin.youandme.lib.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AppStateHelper;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.map.NotificationHelper;
import com.elvalin.youandme.receiver.XGPushReceiver;
import com.elvalin.youandme.util.AppHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PlayerMusicService extends Service {
    private MediaPlayer mMediaPlayer;
    private XGPushReceiver.ScreenReceiverUtil mScreenListener;
    private static final String TAG = "PlayerMusicService";
    private AppHelper.ScreenManager mScreenManager;


    /**
     * Screen on and screen off both go to autoPlay; user-present does nothing.
     */
    private XGPushReceiver.ScreenReceiverUtil.SreenStateListener mScreenListenerer = new XGPushReceiver.ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onSreenOn() {
            autoPlay();
        }

        @Override
        public void onSreenOff() {
            autoPlay();
        }

        @Override
        public void onUserPresent() {

        }
    };

    private Disposable sDisposable;

    /**
     * Toggles the player: while playing, it pauses only if the keyguard is not locked, so playback
     * goes on behind a locked screen; while stopped, it starts.
     */
    private void autoPlay(){
        // The player is null once onDestroy has released it.
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            if (!AppStateHelper.isKeyguardLocked(MyApplication.instance().getApplicationContext())) {
                mMediaPlayer.pause();
            }
        } else {
            mMediaPlayer.start();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startPlayMusic() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }

    }

    private void stopPlayMusic() {

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationHelper.showForegroundNotification(this);
        // R.raw.silence is looped, so playback never ends on its own.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silence);
        mMediaPlayer.setLooping(true);

        mScreenListener = new XGPushReceiver.ScreenReceiverUtil(MyApplication.instance().getApplicationContext());
        mScreenManager = AppHelper.ScreenManager.getInstance(MyApplication.instance().getApplicationContext());

        mScreenListener.setScreenReceiverListener(mScreenListenerer);

        LogUtil.logMessage("启动音乐服务 onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logMessage("音乐服务 onDestroy");

        // Order matters: the player is stopped and the screen listener and timer are removed
        // before the player is released and set to null, which makes later autoPlay calls return.
        stopPlayMusic();
        mScreenListener.stopScreenReceiverListener();

        if(sDisposable != null){
            sDisposable.dispose();
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logMessage("启动音乐服务 onStartCommand");

        // Playback is started off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlayMusic();
            }
        }).start();

        // Disposing the old timer first keeps a single timer alive when the service is started
        // more than once.
        if(sDisposable != null){
            sDisposable.dispose();
        }

        sDisposable = Observable.interval(25, TimeUnit.SECONDS)
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {

                        LogUtil.logMessage("music subscribe");

                        // Each 25-second tick reaches autoPlay only through RequestThrottler under
                        // the key "once_TraceService_weakup2".
                        RequestThrottler.getInstance().runOnce("once_TraceService_weakup2", 2, new RequestThrottler.ThrottledTask() {
                            @Override
                            public void runOnceTask() {
                                autoPlay();
                            }
                        });
                    }
                });

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
