/*
 * Owns the single road path being recorded and feeds it fixes. checkPoint filters each fix and
 * lazily starts a path before passing the fix to RoadPath.onLocation. onLocation in turn calls
 * closePath or forcePath when the path ends. A one-minute Handler task, started by scheduleSlice
 * and stopped by stopTimer, re-feeds the last point while LocationTracker is in track mode. This
 * lets the time limits end a path even when no new fixes arrive.
 */
package com.elvalin.youandme.util.roadpath;

import android.os.Handler;

import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.roadpath.location.LocationTracker;

import java.util.ArrayList;

/**
 * 路径点记录
 */

public class RoadPathTracker {

    public static RoadPathTracker instance = null;
    private RoadPath currentPath;
    /**
     * Reschedules itself only in track mode, so leaving that mode ends the cycle after the current
     * run.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (LocationTracker.getInstance().mode == LocationTracker.TrackMode.track) {
                LogUtil.log("qur_QURoadPointStay_slice begin");
                RoadPathTracker.this.flushLast();
                LocationTracker.getInstance().checkGpsWatchdog();
                scheduleSlice();
            }
        }
    };
    private Handler handler;

    public RoadPathTracker() {
    }

    public static RoadPathTracker getInstance() {
        if (instance == null) {
            instance = new RoadPathTracker();
            RoadPathDao.getInstance().dropTable("QUR_ROADPATH_TABLES");
        }
        return instance;
    }

    /**
     * The checks run in order: invalid fix, missing own id, missing friend id, accuracy above 150.
     * Any failure drops the fix; otherwise a path is created if none is open.
     */
    public void checkPoint(GpsFix baidu) {
        if (RoadPoint.isInvalid(baidu)) {
            if (AppUtils.isEnabled()) {
                LocationTracker.log("QULocationManager.checkRoadPath() me==null or friend=null");
            }
            return;
        }
        if (RoadPath.getMyId() == null) {
            if (AppUtils.isEnabled()) {
                LocationTracker.log("QULocationManager.checkRoadPath() me==null or friend=null");
            }
            return;
        }
        if (RoadPath.getCurrentFriendId() == null) {
            if (AppUtils.isEnabled()) {
                LocationTracker.log("QULocationManager.checkRoadPath() me==null or friend=null");
            }
            return;
        }
        if (baidu.accuracy > 150.f) {
            if (AppUtils.isEnabled()) {
                LocationTracker.log("QULocationManager.checkRoadPath() location.accuracy>150.f");
            }

            return;
        }
        startPath();
        currentPath.onLocation(baidu);
        LogUtil.log("QUR_checkPoints");
    }

    /**
     * Clears the points list and the count, then forgets the path, so the next checkPoint or
     * forcePath creates a new one. It dereferences currentPath, so callers check it first.
     */
    public void closePath() {
        currentPath.points = null;
        currentPath.pointCount=0;
        currentPath=null;
        LogUtil.log("QUR_closePath");
    }

    public int pointCount() {
        if (currentPath == null) {
            return 0;
        }
        if(currentPath.points==null){
            return 0;
        }
        return currentPath.points.size();
    }

    /**
     * Seconds elapsed since the stored last-stay timestamp, which is in milliseconds; for example,
     * 90500 ms ago gives 90.
     */
    public int durationSeconds() {
        long ts = AppPrefs.getLastStayTimeStamp();
        long deltaMs = (System.currentTimeMillis() - ts);
        return (int) (deltaMs / 1000);
    }

    public void startPath() {
        if (currentPath == null) {
            currentPath = RoadPath.create();
            LogUtil.log("QUR_newRoadPath");
        }
    }

    /**
     * Both stamps are epoch seconds. The seed point takes createStamp as its time and endStamp as
     * its stayStart, and the path's create and end times match them. With a null fix the new path
     * stays empty.
     */
    public void forcePath(GpsFix acq, int createStamp, int endStamp) {
        if (getInstance().currentPath != null) getInstance().closePath();
        if (currentPath == null) {
            currentPath = RoadPath.create();
            LogUtil.log("QUR_newRoadPath");
        }
        if (acq == null) {
            return;
        }
        {
            RoadPoint lastPoint = currentPath.newPoint(acq);
            lastPoint.time = createStamp;
            lastPoint.stayStart=endStamp;
            currentPath.createTime=createStamp;
            currentPath.endTime=endStamp;
            currentPath.addPoint(lastPoint);
        }
    }

    public void stopTimer() {
        try {
            if ((this.handler == null)) {
            } else {
                LogUtil.log("qur_QURoadPointStay_slice stop!");
                this.handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing pending callbacks first keeps at most one slice queued. On first use the Handler
     * binds to the calling thread's Looper.
     */
    public void scheduleSlice() {
        try {
            if (handler == null) {
                handler = new Handler();
            }
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(timeoutTask, 1 * 60000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when there are two or more points. The last point's own fix is passed in, so the
     * distance is zero and checkStay decides by elapsed time and point count. For example, 300
     * seconds since the point was recorded ends the path, while 40 seconds with few points counts
     * as a stay.
     */
    public void flushLast() {
        if (currentPath == null) {
            return;
        }
        if(currentPath.points==null){
            return;
        }
        if(currentPath.points.size()>1) {
            RoadPoint lastPoint = (RoadPoint) currentPath.points.get(currentPath.points.size() - 1);
            GpsFix fix = lastPoint.fix;
            if (fix == null) {
                return;
            }
            currentPath.onLocation(fix);
        }
    }

}
