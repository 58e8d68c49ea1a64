// Stand-in for GSYVideoPlayer's OrientationUtils: turns the activity between portrait and landscape
// for a player, by click (resolveByClick) or, when enabled, following the device's rotation sensor.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final GSYVideoPlayer player;
    private final OrientationEventListener sensorListener;
    private boolean landscape;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        sensorListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) return;
                boolean toLandscape = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300);
                boolean toPortrait = rotation < 30 || rotation > 330;
                if (toLandscape && !landscape) setLandscape(true);
                else if (toPortrait && landscape) setLandscape(false);
            }
        };
    }

    public void setEnable(boolean enable) {
        if (enable && sensorListener.canDetectOrientation()) sensorListener.enable();
        else sensorListener.disable();
    }

    /** Switches to landscape from portrait and back. */
    public void resolveByClick() {
        setLandscape(!landscape);
    }

    public int getIsLand() {
        return landscape ? 1 : 0;
    }

    private void setLandscape(boolean land) {
        landscape = land;
        activity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
