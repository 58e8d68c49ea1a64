/*
 * Audio screen on DLNABasePlayActivity that also receives seek bar events; it runs setupPlayback
 * once at creation and closes on the toolbar home button.
 */
package com.media.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.SeekBar;

public class AudioActivityDLNA extends DLNABasePlayActivity implements
        SeekBar.OnSeekBarChangeListener {

    @Override
    void setupPlayback() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so anything the base class prepares there is in place
        // first.
        setupPlayback();
    }

    @Override
    protected void releasePlayer() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // getProgress reads the position where the user let go of the thumb.
        int progress = seekBar.getProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the action bar's up arrow; it finishes this screen, and every
            // other item goes to the base class.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
