/*
 * Main screen that mirrors the DLNA server state. It reads the current state from DlnaStateHolder
 * when created, then follows ServerStateEvent posts on EventBus until it is destroyed. Both paths
 * pass the state to applyState, so the screen has a state even if no event arrives after it opens.
 */
package com.media.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.media.event.ServerStateEvent;
import com.media.dlna.notify.DlnaStateHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DLNAMainActivity extends AppCompatActivity {
    private SharedPreferences preferences;


    private void loadCurrentState() {
        // Reads the holder directly because events posted before registration are not delivered to
        // this activity.
        applyState(DlnaStateHolder.INSTANCE.getState());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Must be matched by the unregister in onDestroy, or EventBus keeps delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        loadCurrentState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void applyState(DlnaStateHolder.PlayerState playerState) {
    }


    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it, so
     * this handler never runs inside the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onServerStateChange(ServerStateEvent event) {
        DlnaStateHolder.PlayerState ps = event.getState();
        applyState(ps);


        switch (ps) {
            case IDLE:
                break;

            case RUNNING:
                break;
        }

    }


}
