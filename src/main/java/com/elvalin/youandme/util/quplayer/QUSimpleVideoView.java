/*
 * Wraps the framework VideoView to track a numeric play state and to forward play, pause and
 * completion to an optional listener. playState starts at 0, becomes 1 after start, 2 after pause
 * and 3 after completion or error. Completion also rewinds to the start.
 */
package com.elvalin.youandme.util.quplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.elvalin.youandme.lib.util.LogUtil;

public class QUSimpleVideoView extends VideoView implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    private PlayPauseListener playPauseListener;
    public int playState;

    public QUSimpleVideoView(Context context) {
        super(context);
    }

    public QUSimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QUSimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        LogUtil.log("Player Finished");
        playState = 3;
        mediaPlayer.seekTo(0);
        if (playPauseListener != null)
            playPauseListener.onComplete();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        LogUtil.log("Player onError");
        playState = 3;
        // Returning false tells MediaPlayer the error was not handled.
        return false;
    }

    @Override
    public void pause() {
        super.pause();

        // The listener runs before playState changes, so it still sees the previous value.
        // onCompletion, by contrast, sets the state before calling its listener.
        if (playPauseListener != null)
            playPauseListener.onPause();
        playState = 2;
    }

    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    @Override
    public void start() {
        super.start();

        if (playPauseListener != null)
            playPauseListener.onPlay();
        playState = 1;
    }

    public interface PlayPauseListener {
        void onComplete();

        void onPause();

        void onPlay();
    }
}
