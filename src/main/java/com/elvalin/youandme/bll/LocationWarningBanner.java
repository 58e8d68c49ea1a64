/*
 * Controls a warning banner over the map. start builds the current instance from a FrameLayout and
 * a map fragment and subscribes it to map events. show makes the banner visible for 10 seconds,
 * after first checking the permission view and hiding the VIP view, and then broadcasts that it is
 * showing. Map clicks and POI display hide the banner, and a location warning recolors it
 * according to the friend's location type.
 */
package com.elvalin.youandme.bll;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.EventReceiver;

public class LocationWarningBanner{

    /**
     * Replaced on each start with a non-null banner; stays null until then, which isActive and
     * isShowing rely on.
     */
    private static LocationWarningBanner instance;

    public LocationWarningBanner(FrameLayout banner, GDMapFragment mapFragment) {
        this.banner = banner;
        this.mapFragment = mapFragment;
    }
    protected FrameLayout banner;
    protected GDMapFragment mapFragment;
    Handler handler = new Handler();
    /**
     * Keeping a single Runnable lets removeCallbacks cancel a pending hide.
     */
    protected Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public static void start(FrameLayout b, GDMapFragment m) {
        if (b == null)
            return;
        instance = new LocationWarningBanner(b,m);
        instance.registerEvents();
    }

    public static LocationWarningBanner getInstance(){
        return instance;
    }

    public static boolean isShowing() {
        if (!isActive()) return false;
        return  getInstance().isVisible();
    }

    public static boolean isActive() {
        return instance != null;
    }

    /**
     * A location type of 1 gives orange and 0 gives blue, both at alpha 153 out of 255; any other
     * value leaves the color unchanged.
     */
    public void updateColor() {
        if(DefaultConfig.getInstance().getCurrentFriend().getLocationType() ==null) {
            return;
        }
        Integer locationType = Integer.valueOf(DefaultConfig.getInstance().getCurrentFriend().getLocationType());
        if (locationType == 1) {
            banner.setBackgroundColor(Color.argb(153,255,128,0));
        } else if (locationType == 0) {
            banner.setBackgroundColor(Color.argb(153,0,126,255));
        }
    }

    public void hide() {
        banner.setVisibility(View.GONE);
    }

    /**
     * Unlike hide, this also cancels the pending timed hide.
     */
    public void hideNow() {
        if (banner == null)
            return;
        banner.setVisibility(View.GONE);
        handler.removeCallbacks(hideRunnable);
    }

    protected EventReceiver eventReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("event_map_onclick")) {
                banner.setVisibility(View.GONE);
            }
            if (intent.getAction().equals("event_map_poi_show")) {
                banner.setVisibility(View.GONE);
            }
            if (intent.getAction().equals("event_real_location_warring")) {
                updateColor();
            }
            if (intent.getAction().equals("event_real_location_showing")) {
                mapFragment.expandPanelIfAllowed();
            }
            super.onReceive(context, intent);
        }
    };

    public void registerEvents() {
        EventBroadcaster.getInstance().registerReceiver(eventReceiver, "event_map_onclick");
        EventBroadcaster.getInstance().registerReceiver(eventReceiver, "event_map_poi_show");
        EventBroadcaster.getInstance().registerReceiver(eventReceiver, "event_real_location_warring");
    }

    public boolean isVisible() {
        if (banner == null)
            return false;
        if (banner.getVisibility() == View.GONE)
            return false;
        return true;
    }

    public void show() {
        // A permission view that should show takes priority, and then the banner stays hidden.
        if(LocationPermissionView2.shouldShow(mapFragment)){
            return;
        }
        if (isActive() && FriendLocationVipView.getInstance2() != null) {
            FriendLocationVipView.getInstance2().hideNow();
        }
        banner.setVisibility(View.VISIBLE);
        // Restarting the timer means each show extends visibility to a full 10 seconds from now.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 10 * 1000);
        if (banner != null) {
            banner.setVisibility(View.VISIBLE);
        }
        EventBroadcaster.getInstance().sendWithExtras("event_real_location_showing", null);
    }
}
