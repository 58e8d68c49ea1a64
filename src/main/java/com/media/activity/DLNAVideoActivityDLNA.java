/*
 * Video screen on DLNABasePlayActivity that, at creation, shows the received URL in a long toast
 * and passes the media title and URL to showMedia.
 */
package com.media.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Toast;

public class DLNAVideoActivityDLNA extends DLNABasePlayActivity {

    @Override
    void setupPlayback() {
        if (this.mediaInfo != null && this.mediaInfo.url != null) {
            Toast.makeText(getBaseContext(), this.mediaInfo.url.toString(), Toast.LENGTH_LONG).show();
        }
        if (this.mediaInfo != null) {
            // Missing fields become placeholder strings, so showMedia never gets null here; a null
            // title with a URL set gives ("empty title", url).
            String str = this.mediaInfo.title == null ? "empty title" : this.mediaInfo.title;
            String str2 = this.mediaInfo.url == null ? "empty url" : this.mediaInfo.url;
            showMedia(str, str2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPlayback();
    }

    public void showMedia(String title, String path) {

    }

    @Override
    protected void releasePlayer() {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

}
