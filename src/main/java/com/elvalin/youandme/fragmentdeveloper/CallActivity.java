package com.elvalin.youandme.fragmentdeveloper;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;

import com.elvalin.youandme.lib.util.LogUtil;

/**
 * Base of the voice and video call screens (extras "username", the partner, and "isComingCall").
 * It holds the call's sounds and audio routing and the state the call ended in; each screen
 * reports the call to the chat itself (event "voice_time") when it closes.
 */
public class CallActivity extends BaseActivity {

    public enum CallingState {
        CANCED, NORMAL, REFUESD, UNANSWERED, NORESPONSE
    }

    protected AudioManager audioManager;
    protected SoundPool soundPool;
    protected Ringtone ringtone;
    /** The sound id of the dialling tone loaded into soundPool. */
    protected int outgoing;
    protected boolean isInComingCall;
    protected String username;
    protected String msgid;
    protected String callDruationText;
    protected CallingState callingState = CallingState.CANCED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null)
            soundPool.release();
        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setMicrophoneMute(false);
        }
        super.onDestroy();
    }

    /** Plays the dialling tone in a loop through the earpiece; answers the stream id. */
    protected int playMakeCallSounds() {
        try {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(false);
            return soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1);
        } catch (Exception e) {
            return -1;
        }
    }

    protected void openSpeakerOn() {
        if (!audioManager.isSpeakerphoneOn())
            audioManager.setSpeakerphoneOn(true);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    protected void closeSpeakerOn() {
        if (audioManager.isSpeakerphoneOn())
            audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * Settles the state of a call that ends here (callType 0 voice, 1 video): a call closed before
     * anyone answered counts as cancelled.
     */
    protected void saveCallRecord(int callType) {
        if (callingState == CallingState.NORMAL && (callDruationText == null || "00:00".equals(callDruationText)))
            callingState = CallingState.CANCED;
        LogUtil.log("call_record type:" + callType + " state:" + callingState + " duration:" + callDruationText);
    }
}
