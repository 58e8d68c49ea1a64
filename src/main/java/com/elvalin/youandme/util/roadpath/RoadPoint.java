/*
 * One recorded position on a road path, plus the rules that decide how a path grows. create stamps
 * a fix with the current time and an MD5-based id, and isInvalid rejects unusable fixes. checkStay
 * compares a new fix with this point and returns a stay, a new point or a path end. Its reason
 * tells RoadPath whether to continue with a new path. The static limits are shared by every point.
 */
package com.elvalin.youandme.util.roadpath;

import com.elvalin.youandme.lib.util.Md5Util;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.roadpath.location.LocationTracker;

import java.util.Random;

/**
 * 路径上的点
 */
public class RoadPoint {

    public int time;//记录时(UTC时间)
    public int stayStart;//停留开始时刻(UTC时间)

    /**
     * Limits read by isInvalid and checkStay; as public static fields, a change affects every
     * point.
     */
    public static int minStaySeconds=5*60;//300秒判定为静止
    public static int maxAccuracy=95;//最大精度
    public static int maxJumpDistance=2500;//点跳动的最大距离
    public static int maxPoints=100;//最大点数

    public String id;
    public GpsFix fix;

    public RoadPoint() {
        super();
        AppUtils.isEnabled();
    }

    /**
     * Hashes the user ids, the path create time, the coordinates, the current second and a random
     * number below 100000. Two points at the same place and second are therefore unlikely to share
     * an id. If anything throws, the error is printed and an empty id is returned.
     */
    static public String generateId(String me, String friend, int createStamp, int nowSeconds, LatLngPoint latLongPoint) {
        try {
            Random random = new Random();
            int randomPart = random.nextInt(100000);
            int currentSeconds = RoadPoint.nowSeconds();
            String retVal= Md5Util.md5(String.format("%s_%s_%d_%f_%f_%d_%d", me, friend, createStamp, latLongPoint.latitude, latLongPoint.longitude, currentSeconds, randomPart));
            return retVal;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds path ids the same way, hashing the current user id, the given label, the current
     * second and a random part.
     */
    static public String generateTag(String me) {
        Random random = new Random();
        int randomPart = random.nextInt(100000);
        int currentSeconds = RoadPoint.nowSeconds();
        String retVal= Md5Util.md5(String.format("author:%s,tag:%s,time:%s,rnd:%s", DefaultConfig.getInstance().getMe().getUserId(), me, currentSeconds, randomPart));
        return retVal;
    }


    /**
     * Epoch seconds narrowed to int; every time value in these classes uses this unit.
     */
    public static int nowSeconds() {
        long ms = System.currentTimeMillis();
        return (int)(ms/1000);
    }

    /**
     * Rejects a fix whose accuracy exceeds maxAccuracy (95), one sitting exactly at 0,0 or at
     * -180,-180, or one refused by isValidLatLng. Each case writes its own log line.
     */
    static public boolean isInvalid(GpsFix fix) {

        if (fix.accuracy > maxAccuracy) {
            if (AppUtils.isEnabled()) {
                LocationTracker.log("tracker:无效Q17" + " s:" + fix.speed+" acu"+fix.accuracy);
            }
            return true;
        }
        if (fix.point.latitude == 0.f && fix.point.longitude == 0.f) {
            if (AppUtils.isEnabled()) {
                LocationTracker.log("tracker:无效Q18" + " s:" + fix.speed + " lat:" + fix.point.latitude + " lng" + fix.point.longitude+" acu"+fix.accuracy);
            }
            return true;
        }
        if (fix.point.longitude == -180.f && fix.point.latitude == -180.f) {
            if (AppUtils.isEnabled()) {
                LocationTracker.log("tracker:无效Q19" + " s:" + fix.speed + " lat:" + fix.point.latitude + " lng" + fix.point.longitude+" acu"+fix.accuracy);
            }
            return true;
        }
        if (!GpsFix.isValidLatLng(fix.point)) {
            if (AppUtils.isEnabled()) {
                LocationTracker.log("tracker:无效Q20" + " s:" + fix.speed + " lat:" + fix.point.latitude + " lng" + fix.point.longitude+" acu"+fix.accuracy);
            }
            return true;
        }
        return false;
    }

    /**
     * time and stayStart both start at now; the id mixes the path's owner, receiver and create
     * time with the fix position.
     */
    static public RoadPoint create(GpsFix fix, RoadPath path) {
        RoadPoint retval = new RoadPoint();
        retval.fix = fix;
        int nowSeconds = RoadPoint.nowSeconds();
        retval.time = nowSeconds;
        retval.stayStart = nowSeconds;
        StayType stype = StayType.QURoadPointStayIn;
        String pathId=path.pathId;
        retval.id = RoadPoint.generateId(path.owner, path.receiver,path.createTime, nowSeconds, fix.point);
        return retval;
    }

    public enum StayType {
        QURoadPointStayIn,
        QURoadPointStayOutPoint,
        QURoadPointStayOutPath,
    }

    /**
     * The checks run in a fixed order and the first match wins. totalSeconds counts from this
     * point's recorded time, not from stayStart. The reason stays None unless a Motions ending is
     * chosen.
     */
    public CheckResult checkStay(GpsFix fix, RoadPath path) {
        float distance = this.fix.distanceTo(fix);
        int totalSeconds = RoadPoint.nowSeconds() - this.time;
        CheckResult chkResult=new CheckResult();
        chkResult.reason = CheckReason.QURPCheckReasonNone;
        double minDistanceForSpeed=minDistanceForSpeed(fix.speed);
        int minStaySeconds2=minStaySeconds*2;

        if (LogUtil.isDebugEnabled()) {
            LogUtil.debug(String.format("qur_rp_isPont: total_secs:%d  dist:%d  min:%d speed:%d size:%d latlng:%f,%f",
                    totalSeconds, (int)distance, (int)minDistanceForSpeed, (int)fix.speed, path.points.size(),fix.point.latitude,fix.point.longitude));
        }

        //超过时间终止，停留了N分钟以上，离开的情况
        if (totalSeconds >= minStaySeconds && path.points.size()>1) {
            // For example, a path of 3 points whose last point was recorded 320 seconds ago ends
            // here, whatever the distance.
            chkResult.reason = CheckReason.QURPCheckReasonMotions;
            chkResult.stayType = StayType.QURoadPointStayOutPath;
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("qur_rp_isPoint_vv1");
            }
            return  chkResult;
        }
        //超过距离终止，大于此值必须终止成另一条轨迹
        if (distance > maxJumpDistance) {
            // A jump beyond maxJumpDistance (2500) ends the path with reason None, so RoadPath
            // closes it instead of continuing.
            chkResult.stayType = StayType.QURoadPointStayOutPath;
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("qur_rp_isPoint_vv2");
            }
            return  chkResult;
        }
        //如果时间超过M分钟只有一个点那么丢弃此时刻开始到现在的轨迹，重新开始轨迹
        if (path.points.size() == 1 && totalSeconds >= minStaySeconds && distance > 100) {
            // A lone point at least 300 seconds old, with a fix more than 100 away, ends the path,
            // and tracking restarts from that point.
            chkResult.reason = CheckReason.QURPCheckReasonMotions;
            chkResult.stayType = StayType.QURoadPointStayOutPath;
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("qur_rp_isPoint_vv3");
            }
            return  chkResult;
        }
        //如果点数超过限制结束当前轨迹
        if (path.points.size() >= maxPoints) {
            // Caps a path at maxPoints (100); the next path continues from the last fix.
            chkResult.stayType = StayType.QURoadPointStayOutPath;
            chkResult.reason = CheckReason.QURPCheckReasonMotions;
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("qur_rp_isPoint_vv4");
            }
            return  chkResult;
        }
        //移动距离超过当前速度对应的最小距离
        if (distance > minDistanceForSpeed) {
            //只有一个点的情况下，超过2N分钟仍视为停留
            if (totalSeconds >= minStaySeconds2 && path.points.size() == 1) {
                // Reached with a single point only when the fix is beyond the speed threshold but
                // at most 100 away, because the check above catches larger distances after 300
                // seconds.
                chkResult.stayType = StayType.QURoadPointStayIn;
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("qur_rp_isPoint_vv5");
                }
                return  chkResult;
            }
            //超过时间终止，停留了N分钟以上，离开的情况
            if (totalSeconds >= minStaySeconds2 ) {
                chkResult.reason = CheckReason.QURPCheckReasonMotions;
                chkResult.stayType = StayType.QURoadPointStayOutPath;
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("qur_rp_isPoint_vv6");
                }
                return chkResult;
            }
            // For example: 3 points, the last recorded 20 seconds ago, speed 2 and a fix 60 away.
            // 60 exceeds the threshold of 50, so a new point is added.
            chkResult.stayType = StayType.QURoadPointStayOutPoint;
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("qur_rp_isPoint_vv7");
            }
            return  chkResult;
        }
        // Within the speed threshold, the fix counts as staying at this point.
        chkResult.stayType = StayType.QURoadPointStayIn;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debug("qur_rp_isPoint_vv8");
        }
        return  chkResult;
    }

    /**
     * The threshold grows with speed: up to 3.5 gives 50, up to 7 gives 80, up to 11 gives 150 and
     * up to 16 gives 200. Above 16 it is 150 plus 150 times speed divided by 15, so a speed of 20
     * gives 350.
     */
    public double minDistanceForSpeed(float speedMeter){
        double result=50;
        if(speedMeter>3.5){
            if(speedMeter<=7){
                result=80;
            }
            else if(speedMeter<=11){
                result=150;
            }
            else if(speedMeter<=16){
                result=200;
            }
            else{
                result=150+(150*(speedMeter/15.f));
            }
        }
        return result;
    }

    /**
     * Motions marks endings after which RoadPath continues with a new path; None marks every other
     * result.
     */
    public enum CheckReason {
        QURPCheckReasonNone,
        QURPCheckReasonMotions,
    }

    /**
     * As an inner class, each result keeps a reference to the RoadPoint that made it; RoadPath
     * reads its package-private fields.
     */
    public class CheckResult {
        StayType stayType;
        CheckReason reason;
    }

}
