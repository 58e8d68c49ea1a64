package com.elvalin.youandme.util.chat.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

/**
 * Records a voice message into an AMR file with the platform's MediaRecorder. While it records,
 * the handler gets a message every 100 ms whose what is the level of the microphone, 0 to 13 (the
 * index of the animation frame to show). stopRecording answers the length in seconds, 0 when it is
 * too short, or -1011 when nothing was recorded (no permission to record).
 */
public class VoiceRecorder {
    public static final int PERMISSION_DENIED = -1011;
    private static final int LEVELS = 14;

    private final Handler handler;
    private volatile MediaRecorder recorder;
    private File file;
    private long startTime;
    private volatile boolean recording;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording into a new file named after the user; answers its path, or null. */
    public String startRecording(String dir, String userName, Context context) {
        discardRecording();
        File folder = dir != null ? new File(dir) : new File(context.getCacheDir(), "voice");
        folder.mkdirs();
        file = new File(folder, (userName == null ? "voice" : userName) + SystemClock.elapsedRealtime() + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            file = null;
            return null;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        final MediaRecorder current = recorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording && recorder == current) {
                    MediaRecorder r = recorder;
                    int level = 0;
                    try {
                        level = r == null ? 0 : r.getMaxAmplitude() * (LEVELS - 1) / 32767;
                    } catch (Exception ignored) {
                    }
                    if (handler != null)
                        handler.sendEmptyMessage(Math.max(0, Math.min(LEVELS - 1, level)));
                    SystemClock.sleep(100);
                }
            }
        }).start();
        return file.getAbsolutePath();
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        boolean had = recorder != null;
        release();
        if (had && file != null && file.exists())
            file.delete();
    }

    public void cancelRecording() {
        discardRecording();
    }

    /** Stops recording; answers the seconds recorded, 0 if too short, -1011 if nothing was recorded. */
    public int stopRecording() {
        if (recorder == null)
            return 0;
        release();
        if (file == null || !file.exists() || !file.isFile())
            return PERMISSION_DENIED;
        if (file.length() == 0) {
            file.delete();
            return PERMISSION_DENIED;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds < 1) {
            file.delete();
            return 0;
        }
        return seconds;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    private void release() {
        recording = false;
        if (recorder == null)
            return;
        try {
            recorder.stop();
        } catch (Exception ignored) {
        }
        recorder.release();
        recorder = null;
    }
}
