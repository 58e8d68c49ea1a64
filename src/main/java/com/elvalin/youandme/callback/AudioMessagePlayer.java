/*
 * Plays a chat voice message when its bubble is tapped, downloading it first when it is not yet in
 * the file cache, and animates the bubble while the audio plays. A tap registers a
 * proximity-sensor listener and then goes through playOrDownload, which either stops what is
 * playing or hands a local path to playFile. A finished download comes back through
 * downloadCallback and re-enters playOrDownload. The static currentPlayer and isPlaying are shared
 * by all instances so that one message plays at a time. A near reading from the sensor restarts
 * the current message on the earpiece through playEarpiece.
 */
package com.elvalin.youandme.callback;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.ChatMsgAdapter;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.ToastUtil;

import java.io.File;

/**
 * 语音消息播放，按距离传感器切换听筒/扬声器
 *
 */

public class AudioMessagePlayer implements OnClickListener,OnLongClickListener, SensorEventListener {
    private AnimationDrawable animation = null;
    public MediaPlayer mediaPlayer = null;

    ImageView imageView;
    ChatMsgEntity message;
    IMChatFragment fragment;
    /**
     * The instance whose audio is playing, shared across all bubbles so that a new tap or a sensor
     * event can stop or reroute it.
     */
    public static AudioMessagePlayer currentPlayer;
    public static boolean isPlaying;
    private boolean isSelf;
    private BaseAdapter adapter;

    /**
     * Static, so a near-ear switch made by one instance also holds for the next playFile of any
     * instance; playOrDownload clears it and playEarpiece sets it.
     */
    private static boolean nearEar = false;
    private float proximityValue;

    private SensorManager sensorManager;
    private Sensor proximitySensor;

    public AudioMessagePlayer(boolean type,ChatMsgEntity message, ChatMsgAdapter.ViewHolder viewHolder,BaseAdapter adapter, IMChatFragment fragment) {
        this.message = message;
        this.adapter = adapter;
        this.imageView = viewHolder.imageView;
        this.fragment = fragment;
        this.isSelf = type;
        initSensor();
    }

    /**
     * Receives the result of the request made in download(). Both outcomes set progress to 1.0, so
     * the bubble no longer shows a download under way. Success saves the bytes under
     * message.getImage() in the "files" cache and then calls playOrDownload, which now finds the
     * cached file and plays it.
     */
    private ByteCallback downloadCallback = new ByteCallback() {

        @Override
        public void onFailed(Throwable e, String msg, ApiClient apiClient) {
            super.onFailed(e, msg, apiClient);
            message.setProgress(1.0F);
            message.failed = true;
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(long x, long y) {
            super.onProgress(x, y);
        }

        @Override
        public void onSucc(byte[] data) {
            super.onSucc(data);

            message.failed = false;
            message.setProgress(1.0F);

            CacheManager.getInstance().saveBytes(message.getImage(), data, "files");

            adapter.notifyDataSetChanged();

            playOrDownload();
        }
    };

    //初始化传感器
    private void initSensor(){
    	 //初始化距离传感器
        sensorManager = (SensorManager) fragment.getActivity().getSystemService(fragment.getActivity().SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY); //获取距离传感器

    }


    private void playOrDownload() {
        nearEar = false;
        
        if (SharedPrefsHelper.getBoolean(fragment.getActivity(), "isVoice", false)) {
        	fragment.showCustomToast("当前为听筒模式");
        	
		}

        // When something is playing and the fragment still holds a playing message id, the tap
        // only stops it and drops the sensor listeners, so tapping during playback acts as stop.
        // Otherwise the old playback is stopped and this message starts.
        if (isPlaying) {
            if (fragment.ownerUserName != null) {
                currentPlayer.stopPlayback();
                sensorManager.unregisterListener(currentPlayer);
                sensorManager.unregisterListener(this);
                return;
            }
            currentPlayer.stopPlayback();
        }

        // With isSelf false, message.getImage() is played straight as a file path, and it is
        // skipped once a download has failed. With isSelf true, the same value is the cache key,
        // and the audio is downloaded when it is not cached.
        if (!isSelf) {
            if (!message.failed) {
                playFile(message.getImage());
            }
        } else {

            if (CacheManager.getInstance().exists(message.getImage(), "files")) {

                String path = CacheManager.getInstance().getFilePath("files", message.getImage());
                playFile(path);

            } else {
                download();
            }
        }
    }

    /**
     * 播放动画
     */
    private void startAnimation() {
        // 开始播放动画
        if (isSelf) {
            imageView.setImageResource(R.anim.chat_voice_playing_from);
        } else {
            imageView.setImageResource(R.anim.chat_voice_playing_to);
        }
        animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
    }

    /**
     * 开始下载音频
     */
    public void download() {
        // Resets the failed flag and the progress to 0, then refreshes the list so the bubble
        // shows a fresh download before the request goes out.
        message.failed = false;
        message.setProgress(0.0F);
        fragment.chatAdapter.notifyDataSetChanged();
        new ByteDownloader().requestBytes( message.getImage(), fragment, fragment.getResources(), false, downloadCallback);

    }

    /**
     * 播放音频文件
     */
    public void playFile(String filePath) {
        final File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // Records the playing message id on the fragment; playOrDownload reads it as the sign that
        // a tap should stop playback, and stopPlayback or a failure clears it.
        fragment.ownerUserName = message.getMessageid();

        AudioManager audioManager = (AudioManager) MyApplication.instance().getSystemService(Context.AUDIO_SERVICE);

        mediaPlayer = new MediaPlayer();
        //如果为听筒模式
		if (nearEar) {
			  Log.d("youandme","靠近使用听筒");
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        } else if (SharedPrefsHelper.getBoolean(fragment.getActivity(), "issetting", false)) {
            if (SharedPrefsHelper.getBoolean(fragment.getActivity(), "isVoice", false)) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            }
        }

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // mediaPlayer is set to null before stopPlayback, so that method does not stop
                    // or release the player a second time; the sensor listener is dropped because
                    // nothing is playing.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayback();
                    sensorManager.unregisterListener(AudioMessagePlayer.this);
                }
            });
            isPlaying = true;
            currentPlayer = AudioMessagePlayer.this;
            mediaPlayer.start();
            startAnimation();
        } catch (Exception e) {
            // Any failure while setting up releases the player, clears the shared playing state
            // and the sensor listener, and shows a playback-failed toast.
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            fragment.ownerUserName = null;
            sensorManager.unregisterListener(this);
            fragment.showCustomToast("语音播放失败");
        }

    }

    /**
     * 切换为听筒模式并重新播放
     */
    public void playEarpiece() {
        // Restarts the same message from the beginning with nearEar set, so playFile routes it to
        // the earpiece. Unlike playOrDownload, it has no stop-on-tap branch and does not clear
        // nearEar.
        nearEar = true;
        if (isPlaying) {
            currentPlayer.stopPlayback();
        }
        if (!isSelf) {
            if (!message.failed) {
                playFile(message.getImage());
            }
        } else {

            if (CacheManager.getInstance().exists(message.getImage(), "files")) {
            	
                String path = CacheManager.getInstance().getFilePath("files", message.getImage());
                playFile(path);

            } else {
                download();
            }
        }
    }

    /**
     * 停止播放音频文件
     */
    public  void stopPlayback() {
        // Restores the idle icon for this side, releases the player if one is held, and clears the
        // shared playing flag and the fragment's message id before refreshing the list.
        animation.stop();
        if (isSelf) {
            imageView.setImageResource(R.drawable.adj);
        } else {
            imageView.setImageResource(R.drawable.audioreceived1);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        fragment.ownerUserName = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * Registers the sensor listener first, so that a near reading during this playback can switch
     * to the earpiece; completion, failure and the stop-on-tap branch unregister it.
     */
    @Override
    public void onClick(View v) {
    	//注册
    	sensorManager.registerListener(this, proximitySensor, sensorManager.SENSOR_DELAY_NORMAL);
        playOrDownload();
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        ToastUtil.showToastText( fragment.getActivity(), "长按");
        return  true;
    }
    
    //传感器改变
	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading at or above the sensor's maximum range counts as away. With a maximum of 5, a
		// reading of 5 only sets the audio mode from isVoice and does not restart playback. A
		// reading of 0 restarts the current message on the earpiece, but only while something is
		// playing.
		this.proximityValue = event.values[0];
		Log.d("youandme", "传感器"+proximityValue + "和" + proximitySensor.getMaximumRange());
		if (proximityValue >= proximitySensor.getMaximumRange()) { //离开时按设置切换模式
            proximityState(true);
            Log.d("youandme", "传感器离开");
            AudioManager audioManager = (AudioManager) MyApplication.instance().getSystemService(Context.AUDIO_SERVICE);
            if (!SharedPrefsHelper.getBoolean(fragment.getActivity(), "isVoice", false)) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            }else{
	            audioManager.setSpeakerphoneOn(false);
	            audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        } else { //靠近切换
        	proximityState(false);
        	if (currentPlayer != null && AudioMessagePlayer.isPlaying) {
        		Log.d("youandme", "传感器靠近");
        		currentPlayer.playEarpiece();
        	}
            
        }
	}

	private boolean proximityState(boolean lightIsOn) {
        return lightIsOn;
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
