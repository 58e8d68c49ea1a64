/*
 * Builds one track from a stream of GPS fixes. onLocation asks the last point's checkStay whether
 * a fix is a stay, a new point or the end of the path. New points are appended and the gaps
 * between them are summed into distance. When the path ends, save writes every point locally and
 * pending uploads are triggered. RoadPathTracker then either closes the path or opens a new one
 * seeded with the last fix.
 */
package com.elvalin.youandme.util.roadpath;

import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.location.LandmarkMonitor;
import com.elvalin.youandme.util.maps.LatLng2;

import java.util.ArrayList;

/**
 * 路径
 */
public class RoadPath {
    //路径创建时间（现在的范围秒）
    public int createTime, utcOn, utcDiff;
    //路径结束时间（现时的范围秒）
    public int endTime;
    //路径里的点数
    public int pointCount;
    //路径里的点
    public ArrayList points = new ArrayList();
    //轨迹里最后的总距离（2Pt间的总距离）
    public int distance;
    //交通工具类型
    public int type;
    //一个轨迹的唯一id
    public String pathId;
    //主人
    public String owner;
    //收件
    public String receiver;
    //地名
    public String placeName;
    //交通工具
    public int vehicle;
    //生成地名用的计数
    public static int pathCounter;

    public static String getCurrentFriendId() {
        return DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
    }

    public static String getMyId() {
        return DefaultConfig.getInstance().getMe().getUserId();
    }

    /**
     * Makes an empty path whose create and end times are both now, sent from the current user to
     * the current friend and named by generatePlaceName.
     */
    public static RoadPath create() {
        RoadPath retval = new RoadPath();
        retval.pathId = RoadPoint.generateTag("roadpath");
        retval.type = 0;
        retval.vehicle = 0;
        retval.placeName = generatePlaceName();
        retval.createTime = RoadPoint.nowSeconds();
        retval.endTime = retval.createTime;
        retval.owner = getMyId();
        retval.receiver = getCurrentFriendId();
        return retval;
    }

    /**
     * The counter is static, so names run name:1, name:2 and so on across every path created.
     */
    public static String generatePlaceName() {
        pathCounter++;
        return String.format("name:%s", pathCounter);
    }

    public void addPoint(RoadPoint p) {
        if (points == null) {
            points = new ArrayList();
        }
        points.add(p);
        pointCount++;

    }

    public void onLocation(GpsFix baidu) {
        //无效的
        if (RoadPoint.isInvalid(baidu)) {
            return;
        }
        //场景容错
        if (points == null) {
            points = new ArrayList();
        }
        // For the first fix the point is built from that same fix, so checkStay compares it with
        // itself. A distance of 0 after 0 seconds, with one point, gives StayIn, which only
        // refreshes stayStart.
        RoadPoint lastPoint = lastPoint();
        if (lastPoint == null) {
            lastPoint = newPoint(baidu);
            addPoint(lastPoint);
        }
        RoadPoint.CheckResult chkResult = lastPoint.checkStay(baidu, this);
        switch (chkResult.stayType) {
            case QURoadPointStayIn:
                lastPoint.stayStart = RoadPoint.nowSeconds();
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("qur_rp_StayIn_size:" + points.size());
                }
                break;
            case QURoadPointStayOutPoint: {
                lastPoint.stayStart = RoadPoint.nowSeconds();
                // Moved far enough: the old point's stay ends now, the fix becomes a new point,
                // and the gap between the two fixes is added to distance.
                RoadPoint baiduPoint = newPoint(baidu);
                addPoint(baiduPoint);
                addDistance(baidu, lastPoint.fix);
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("qur_rp_OutPoint_size:" + points.size());
                }
                break;
            }
            case QURoadPointStayOutPath: {
                //设置最后加入轨迹的点
                int nowSeconds = RoadPoint.nowSeconds();
                lastPoint.stayStart = nowSeconds;
                endTime = lastPoint.time;
                // A lone point keeps its recording time and the path ends now. Otherwise the last
                // point's time is moved to now and used as the end time.
                if (pointCount == 1) {
                    endTime = nowSeconds;
                } else {
                    lastPoint.time = nowSeconds;
                    endTime = lastPoint.time;
                }
                // Saving has to happen first, because closePath and forcePath both clear this
                // path's points.
                save();
                RoadPointUploader.getInstance().uploadPending();
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("qur_rp_OutPath_size:" + points.size());
                }
                // A Motions ending keeps tracking: forcePath opens a new path holding the last fix
                // at its stay start. Any other ending, such as a jump over maxJumpDistance, just
                // drops the path, so the next fix starts a fresh one.
                if (chkResult.reason == RoadPoint.CheckReason.QURPCheckReasonMotions) {
                    //如果结束原因是舍弃此路径，关闭当前轨迹并新开一个
                    int sz = points != null ? points.size() : 0;
                    RoadPathTracker.getInstance().forcePath(lastPoint.fix, lastPoint.stayStart, lastPoint.stayStart);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debug(String.format("qur_rp_motions_continues_sz:%d  lastLatLng:%f,%f  nowLatLng:%f,%f", sz, lastPoint.fix.point.latitude, lastPoint.fix.point.longitude, baidu.point.latitude, baidu.point.longitude));
                    }

                } else {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debug("qur_rp_motions_closeCurrentPath");
                    }
                    RoadPathTracker.getInstance().closePath();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns null for an empty list; points must not be null when this is called.
     */
    public RoadPoint lastPoint() {
        int pointsCount = points.size();
        if (pointsCount == 0) {
            return null;
        }
        return (RoadPoint) points.get(pointsCount - 1);
    }

    /**
     * Each step is truncated to an int before it is added, so fractions are lost per step. For
     * example, two steps of 10.6 add 20, not 21.
     */
    public void addDistance(GpsFix acqLatLng, GpsFix lastLatLng) {
        float distance = acqLatLng.distanceTo(lastLatLng);
        this.distance += (int) distance;
    }

    public RoadPoint newPoint(GpsFix baidu) {
        return RoadPoint.create(baidu, this);
    }

    /**
     * Does nothing unless both user ids exist. Otherwise it inserts every point, then passes the
     * cached last location, if one is stored under the given group, key and cache names, to
     * LandmarkMonitor.
     */
    public void save() {
        if (getMyId() == null) {
            return;
        }
        if (getCurrentFriendId() == null) {
            return;
        }
        RoadPathDao.getInstance().insertPoints(this);
        LatLng2 gcjLatlng =LocationCache.getLatLng("iy_me_group_values",
                "locationLast",
                "caches");
        if(gcjLatlng==null){
            return;
        }
        LandmarkMonitor.getInstance().uploadLocation(gcjLatlng.latitude, gcjLatlng.longitude, 0.0);
    }
}
