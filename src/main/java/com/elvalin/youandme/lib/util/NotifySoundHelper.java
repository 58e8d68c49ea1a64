/*
 * Preloads one notification sound into a SoundPool when the lazily created singleton is built.
 * playMessageAlert plays that sound and vibrates, each only if the user's saved switch for it is
 * on. Nothing happens at all until the pool reports a completed load. Playback volume follows the
 * device's system stream level.
 */
package com.elvalin.youandme.lib.util;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Vibrator;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.AppConfig;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

import java.util.HashMap;

public final class NotifySoundHelper
{
    private SoundPool soundPool;
    HashMap<Integer, Integer> soundIds;
    private boolean loaded;
    private static NotifySoundHelper instance;
    
    public static NotifySoundHelper getInstance() {
    	
    	if(instance == null) {
    		instance = new NotifySoundHelper();
    	}
    	
    	return instance;
    }
    
    
    public NotifySoundHelper()
    {
        // The pool plays at most one stream at a time, on the music stream.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<Integer, Integer>();
        
        soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener()
        {
            public void onLoadComplete(SoundPool soundpool, int sampleId, int status)
            {
                // This is set on the first load-complete callback. Until it is set,
                // playMessageAlert does nothing.
                loaded = true;
            }
        });
        
        // Key 1 stores the sample id that load returns. playMessageAlert plays by that key.
        soundIds.put(1, soundPool.load(
        		MyApplication.instance().getApplicationContext(), R.raw.ding, 1));    
    }

    private float getVolumeRatio()
    {
        AudioManager audiomanager = (AudioManager)MyApplication.instance().getSystemService(Context.AUDIO_SERVICE);
        int streamType = AudioManager.STREAM_SYSTEM;
        // The volume is the current level divided by the maximum, for example 5 of 7 gives about
        // 0.714. The same value is used for the left and right channels.
        float ratio = (float)audiomanager.getStreamVolume(streamType) / (float)audiomanager.getStreamMaxVolume(streamType);
        return ratio;
    }

    public void playMessageAlert()
    {
        if(loaded)
        {
        	AppConfig config = DefaultConfig.getInstance().getApp();
        	// The config is passed to Restore before either switch is read.
        	DefaultConfig.getInstance().Restore(config);
        	
        	if(config.getMsgSoundSwitch())
        	{
	        	float volume = getVolumeRatio();
	            soundPool.play(soundIds.get(1), volume, volume, 1, 0, 1.0F);
        	}
	        
        	if(config.getMsgVibrateSwitch())
        	{
        		// The pattern starts with no delay and vibrates for 500 ms. Repeat index -1 plays
        		// it once.
        		long[] pattern = { 0, 500 };
        		Vibrator vibrator;
        		vibrator = (Vibrator)MyApplication.instance().getSystemService(Service.VIBRATOR_SERVICE);
        		vibrator.vibrate(pattern, -1);
        	}
	  }
    }

}
