/*
 * Stores locations and small values in AppConfigStore, each under a composite key joined from two
 * strings with an underscore. Points are saved as JSON objects with lat and lng, and getLatLng
 * turns them back into LatLng2, giving null when the entry is missing or unreadable.
 * saveStayLocation runs through RequestThrottler and drops invalid fixes. It replaces the stored
 * point only when none exists yet or the new one is at least 150 away, and in that second case it
 * also stamps lastStayTimeStamp. syncMeAndFriendCache copies the current user and friend ids into
 * the same store under the iy_me_group_values prefix.
 */
package com.elvalin.youandme.lib.util;

import android.text.TextUtils;

import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.roadpath.GpsFix;
import com.elvalin.youandme.util.roadpath.RoadPoint;
import com.elvalin.youandme.util.maps.LatLng2;
import com.elvalin.youandme.util.stats.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationCache {

	/**
	 * Picks the accuracy rule in saveStayLocation: AMAP fixes above RoadPoint.maxAccuracy are
	 * dropped, BaiDU fixes with accuracy zero or below are dropped, and Native has no accuracy
	 * check.
	 */
	public enum MapType
	{
		Native,
		AMAP,
		BaiDU;
	}

	public static void trackEvent(String event_name2) {
		EventTracker.track();
	}

	public static void removeCache(String key, String value) {
		// Removes the composite key that saveLatLng and saveStayLocation write for this pair.
		AppConfigStore.getInstance().removeConfig(buildKey(key,value));
	}

	/**
	 * 获取之前保存的 LatLng
	 */
	public static LatLng2 getLatLng(String key, String value, String group) {
		try {
			// A null default separates a missing entry from a stored one; any parse failure, such
			// as an absent lat or lng field, falls to the catch blocks and yields null.
			String cache = AppConfigStore.getInstance().getStringConfig(buildKey(key,value),null);
			if (cache == null) {
				return null;
			}
			JSONObject jLatLng = new JSONObject(cache);
			// Entries written by saveStayLocation carry an extra accu field, which is not read
			// here.
			double lat = jLatLng.getDouble("lat");
			double lng = jLatLng.getDouble("lng");

			LatLng2 latLng = new LatLng2(lat, lng);
			return latLng;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			// 其他错误直接忽略
		}
		return null;
	}
	/**
	 * 获取存储的整数
	 */
	public static Integer getInt(String cacheKey, String key,Integer defValue, String group) {
		return AppConfigStore.getInstance().getIntConfigOr(buildKey(cacheKey,key), defValue);
	}
	/** 获取存储的长整型 */
	public static Long getLong(String cacheKey, String key,Long defValue, String group) {
		return AppConfigStore.getInstance().getLongConfig(buildKey(cacheKey,key),defValue);
	}
	/**
	 * 获取存储的字符串
	 */
	public static String getString(String cacheKey, String key, String defValue, String group) {
		return AppConfigStore.getInstance().getStringConfig(buildKey(cacheKey,key),defValue);
	}
	/**
	 * Joins with an underscore, so ("iy_me_group_values", "myUserId") gives
	 * "iy_me_group_values_myUserId"; pairs whose parts contain underscores can meet on one key,
	 * e.g. ("a_b", "c") and ("a", "b_c") both give "a_b_c".
	 */
	private static String buildKey(String cacheKey, String key) {
		return String.format("%s_%s", cacheKey, key);
	}

	/**
	 * Overwrites any existing entry for the pair; only JSONException is caught, so a null latLng
	 * throws out of this method.
	 */
	public static void saveLatLng(String key, String value, LatLng2 latLng, String group) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("lat", latLng.latitude);
			jo.put("lng", latLng.longitude);
			String cache = jo.toString();
			AppConfigStore.getInstance().setStringConfig(buildKey(key,value),cache);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void saveStayLocation(String key, String value, final LatLng2 latLng, final float accuracy, final MapType panType, String group) {
		// The body runs inside RequestThrottler under the key once_update_stay_time with argument
		// 10, so whether and when a given call is saved is decided by that throttler.
		RequestThrottler.getInstance().runOnce("once_update_stay_time",10,new RequestThrottler.ThrottledTask() {
            @Override
            public void runOnceTask() {
                try {
                    //高德定位精度超过上限时不保存
                    if (accuracy > RoadPoint.maxAccuracy && panType == MapType.AMAP) {
                        return;
                    }
                    // Only the exact pair (180, 180) is rejected here, while the next two checks
                    // reject a point when either coordinate alone is 0 or -180, e.g. (0, 35) or
                    // (35, -180).
                    if (latLng.latitude == 180 && latLng.longitude == 180) {
                        return;
                    }
                    //任一坐标为0或-180都视为无效位置
                    if (latLng.latitude == 0 || latLng.longitude == 0) {
                        return;
                    }
                    if (latLng.latitude == -180 || latLng.longitude == -180) {
                        return;
                    }
                    if (accuracy <= 0 && panType == MapType.BaiDU) {
                        return;//百度返回精度为0时不保存
                    }
                    // With no stored point, or an unreadable one, the distance check is skipped
                    // and the fix is saved without touching lastStayTimeStamp.
                    LatLng2 lastlatlng = getLatLng(key, value, group);
                    if (lastlatlng != null) {
                        float dist = GpsFix.distanceBetween(lastlatlng.latitude/*old*/, lastlatlng.longitude, latLng.latitude, latLng.longitude);
                        // At 150 or more the timestamp is set to now and the new point replaces
                        // the old one; a fix 149 away returns here and leaves both unchanged, so
                        // repeated small drifts do not move the stored point.
                        if (dist >= 150) {
                            AppPrefs.getInstance().setLong("lastStayTimeStamp",System.currentTimeMillis());
                            LogUtil.log("test_distv1:>=200 panType:"+dist);
                        } else {
                            LogUtil.log("test_distv1:<200 panType:"+dist);
                            return;
                        }
                    }
                    // Same lat and lng layout as saveLatLng plus accu, so getLatLng can read these
                    // entries back.
                    JSONObject jo = new JSONObject();
                    jo.put("lat", latLng.latitude);
                    jo.put("lng", latLng.longitude);
                    jo.put("accu", accuracy);

                    String cache = jo.toString();
                    AppConfigStore.getInstance().setStringConfig(buildKey(key,value),cache);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
	}
	/**
	 * The put methods build the same key as the get methods from their first two arguments, so
	 * putLong(g, k, v, ...) is read back by getLong(g, k, def, ...).
	 */
	public static void putLong(String group, String key, Long value, String updatelatlng) {
		AppConfigStore.getInstance().setLongConfig(buildKey(group,key),value);
	}

	public static void putInt(String group, String key, Integer value, String updatelatlng) {
		AppConfigStore.getInstance().setIntConfig(buildKey(group,key),value);
	}

	public static void putString(String group, String key, String value, String updatelastLatlng) {
		AppConfigStore.getInstance().setStringConfig(buildKey(group,key),value);
	}

	/**
	 * 将我和TA的userid同步到缓存
	 */
	public static void syncMeAndFriendCache() {
		DefaultConfig config = DefaultConfig.getInstance();
		UserConfig me = config.getMe();
		// Without a current user nothing is written.
		if(me == null)
			return;
		// Logs the ids currently cached, passing the user's own id as the default for both reads.
		if(AppUtils.isEnabled()) {
			LogUtil.log("xmpp_updateMeAndFriendForTrayApp userid:" + getString("iy_me_group_values", "myUserId", me.getUserId(), "caches") +
					" friendId:" + getString("iy_me_group_values", "friendUserId", me.getUserId(), "caches"));
		}
		// An empty user id leaves any earlier cached myUserId in place.
		if(!TextUtils.isEmpty(me.getUserId()))
			putString("iy_me_group_values", "myUserId", me.getUserId(), "caches");
		UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
		// Without a current friend the method stops here, leaving any earlier friendUserId
		// unchanged.
		if(friend == null)
			return;
		if(!TextUtils.isEmpty(friend.getUserId()))
			putString("iy_me_group_values", "friendUserId", friend.getUserId(), "caches");
	}
}
