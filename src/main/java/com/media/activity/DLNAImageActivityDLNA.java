/*
 * Image screen built on DLNABasePlayActivity that obtains a Glide RequestManager bound to itself
 * at creation.
 */
package com.media.activity;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class DLNAImageActivityDLNA extends DLNABasePlayActivity {

    @Override
    void setupPlayback() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide.with(this) ties requests made through the manager to this activity's lifecycle.
        RequestManager requestManager = Glide.with(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

}
