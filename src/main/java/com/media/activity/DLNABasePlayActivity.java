package com.media.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.media.media.MediaInfo;

/**
 * Base of the screens that show a cast media item (extra "media_info", a MediaInfo).
 */
public abstract class DLNABasePlayActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    public static final String EXTRA_MEDIA_INFO = "media_info";

    protected MediaInfo mediaInfo;

    abstract void setupPlayback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaInfo = (MediaInfo) getIntent().getSerializableExtra(EXTRA_MEDIA_INFO);
    }

    protected void releasePlayer() {
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
