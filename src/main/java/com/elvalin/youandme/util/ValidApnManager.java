/*
 * Fetches the server's valid-APN configuration from User/getValidApnByVersionId and spreads it
 * into user, friend and app settings, preferences and event broadcasts. Once a response has been
 * applied, non-forced requests return at once. ValidApnCallback applies a reason-1 response, calls
 * the caller's ApnCallback and then sets initialized. refreshValidApn forces a refresh and also
 * copies the friend OS and version onto the user config. applyValidApn caches the response and
 * parses its embedded activity and account-token JSON strings into activityInfo and configInfo;
 * fetchAnyUserToken is a separate call that stores token validity and period.
 */
package com.elvalin.youandme.util;

import android.content.Context;
import android.util.Log;

import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.GetAnyUserTokenParams;
import com.elvalin.youandme.first.base.entity.in.GetUserValidApnParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetAnyUserTokenInfo;
import com.elvalin.youandme.first.base.entity.out.GetValidApn;
import com.elvalin.youandme.fragment.setting.SettingBGLocationFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidApnManager {
	/**
	 * Replaced by each requestApnWithForce call, so it holds the client of the latest request.
	 */
	private ApiClient request;
	private GetValidApn validApn;
	/**
	 * Set only after a reason-1 response is applied with a non-null callback; until then,
	 * non-forced requests go through.
	 */
	private boolean initialized = false;

	/**
	 * Forces the request even after initialization; context is used only to mirror friendOs and
	 * friendVer into SharedPrefsHelper.
	 */
	public static void refreshValidApn(final Context context){ // 请求有效的版本id
		ValidApnManager.getInstance().requestApnWithForce(new GetUserValidApnParams(), true, new ApnCallback() {


			@Override
			public void onSuccess(final GetValidApn getValidApn) {
				UserConfig me = DefaultConfig.getInstance().getMe();

				// All of this needs a non-null friendOs. It runs after ValidApnCallback has
				// already stored the same token and trial values, so this step adds the user-side
				// friend fields and the SharedPrefs copies.
				if (getValidApn.getFriendOs() != null) {
					me.setFriendOs(getValidApn.getFriendOs());
					if (getValidApn.getFriendVer() != null) {
						me.setFriendVer(getValidApn.getFriendVer());
					}
					AppPrefs.setUserTokenValid(getValidApn.getTokenExpire());
					AppPrefs.saveAccountTokenInfo(getValidApn.getAccountTokenInfo());
					UserTrialManager.getInstance().setTryDays(getValidApn.getLimitTryDays());

					SharedPrefsHelper.putString2(context,"friendOs", getValidApn.getFriendOs());
					if (getValidApn.getFriendVer() != null) {
						SharedPrefsHelper.putString2(context,"friendVer", getValidApn.getFriendVer());
					}
					DefaultConfig.getInstance().Store();
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	private static ValidApnManager instance = null;

	private ValidApnManager() {
	}

	/**
	 * Filled from the actInfo JSON only when all four keys are present.
	 */
	public class ActivityInfo {
		public String actUrl;
		public String btnUrl;
		public int type;
		public String title;
	}

	/**
	 * Null until a complete actInfo arrives. It is not cleared when a later one is missing or
	 * incomplete, so it keeps the last complete one.
	 */
	public ActivityInfo activityInfo;

	public static ValidApnManager getInstance() {
		if (instance == null) {
			instance = new ValidApnManager();
		}
		return instance;
	}
	public void fetchAnyUserToken() {

		// A client local to this call, separate from the request field.
		ApiClient request = new ApiClient(true, false, false);
		GetAnyUserTokenParams params = new GetAnyUserTokenParams();
		// The channel is read from a manifest meta-data entry through AppUpdater.
		params.setChannel(AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL"));
		request.request(params, GetAnyUserTokenInfo.class, null, false,
				"Setting/GetAnyUserTokenInfo", new RequestListener() {

					@Override
					public void onFailed(Throwable t, String strMsg, ApiClient request) {
						super.onFailed(t, strMsg, request);
					}

					@Override
					public void onSucc(BaseInfo info, ApiClient request) {
						super.onSucc(info, request);
						if (info == null) {
							return;
						}
						// A null info and reason -1 both end the handler without touching
						// preferences.
						if(info.reason.intValue() == -1){
							return;
						}

						GetAnyUserTokenInfo oObj = (GetAnyUserTokenInfo) info;
						if (oObj.getValidToken() != null) {
							String validToken =oObj.getValidToken();
							// validToken must be a decimal integer string for Integer.valueOf;
							// event 62 is posted only after the value is stored.
							AppPrefs.setUserTokenValid(Integer.valueOf(validToken));
							LogUtil.debug("getAnyUserTokenInfo:" + oObj.getValidToken());
							EventBusUtil.post(new EventMessage(62));
						}
						// validPeriod is stored independently of validToken, so either one may
						// update alone.
						if(oObj.getValidPeriod()!= null) {
							AppPrefs.getInstance().putInt("app_valid_period", oObj.getValidPeriod());
						}

					}

				});
	}
	public void requestApn(final BaseParams params, final ApnCallback callback){
		requestApnWithForce(params, false, callback);
	}

	public void requestApnWithForce(final BaseParams params, boolean force, final ApnCallback callback) {
		// When the request is skipped, the callback is never called, so callers cannot wait on it.
		if (initialized && !force) {
			LogUtil.log("youandme", "getValidApn_非强制定位");
			return;
		}
		request = new ApiClient();
		request.request(params, GetValidApn.class, null, false, "User/getValidApnByVersionId",
				new ValidApnCallback(callback) );
	}

	public GetValidApn getValidApn() {
		return validApn;
	}

	/**
	 * An inner class, so it can set initialized and call applyValidApn on the owning manager.
	 */
	class ValidApnCallback extends RequestListener {

		private ApnCallback callback;

		public ValidApnCallback(ApnCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onFailed(Throwable t, String strMsg, ApiClient request) {
			// A network failure goes to the callback's onFailed, the same as a reason other than
			// 1.
			Log.d("initEaseMob", "访问网络失败");
			if (callback != null) {
				callback.onFailed();
			}
		}

		@Override
		public void onSucc(BaseInfo info) {
			// Only reason 1 counts as success. All the work below also needs a non-null callback:
			// with null, the response is dropped and initialized stays false.
			if (info.reason.intValue() == 1) {
				if (AppUtils.isEnabled()) {
					LogUtil.log("youandme", "getValidApn_user_info");
				}
				if (callback != null) {
					GetValidApn obj = (GetValidApn) info;
					// applyValidApn runs first, so activityInfo and configInfo are already set
					// when the callback and the broadcasts fire.
					ValidApnManager.this.applyValidApn(obj);

					// getVipDays must hold an integer string, or Integer.parseInt throws.
					UserDefault.instance().setVipDays(Integer.parseInt(obj.getVipDays()));
					UserDefault.instance().setVipExpire(obj.getVipExpire());
					UserDefault.instance().commit();

					// 更新好友信息中的os-ver
					DefaultConfig.getInstance().getCurrentFriend().setFriendOs(obj.getFriendOs());
					DefaultConfig.getInstance().getCurrentFriend().setFriendVer(obj.getFriendVer());
					DefaultConfig.getInstance().getCurrentFriend().setVipDays(obj.getFriendVipDays());
					DefaultConfig.getInstance().getCurrentFriend().Store();

					// 更新我的位置模式
					UserConfig me = DefaultConfig.getInstance().getMe();
					me.setLocationType(String.valueOf(obj.getLocationType()));
					me.Store();

					AppPrefs.setUserTokenValid(obj.getTokenExpire());
					AppPrefs.saveAccountTokenInfo(obj.getAccountTokenInfo());
					UserTrialManager.getInstance().setTryDays(obj.getLimitTryDays());

					// The cached locationType is written as 1 on every success, whatever the
					// server sent.
					LocationCache.putString("iy_me_group_values" ,"locationType", "1","caches");

					DefaultConfig.getInstance().getApp().setXmpp(obj.getXmpp());
					// The caller's onSuccess runs after all the stores and before the two
					// broadcasts and the location-type save below.
					callback.onSuccess(obj);

					EventBroadcaster.getInstance().send("event_friend_info_response");
					EventBroadcaster.getInstance().send("event_location_bg_type_changed");
					// A server location type of 0 saves 1 through the settings fragment.
					if (obj.getLocationType().intValue() == 0) {
						SettingBGLocationFragment.saveLocationType("1");
					}

					// Set last, so an exception in any earlier step leaves the manager
					// uninitialized, and a later non-forced call still fetches.
					initialized = true;
				}
			} else {
				Log.d("initEaseMob", "reason不为1");
				if (callback != null) {
					callback.onFailed();
				}
			}
		}

	}

	/**
	 * Stores the response even when it is null, then parses the two embedded JSON strings; a
	 * malformed one is printed and skipped without affecting the other.
	 */
	public void applyValidApn(GetValidApn apn) {
		validApn = apn;
		if (apn != null) {

			if (apn.getActInfo() != null) {
				try {
					JSONObject object = new JSONObject(apn.getActInfo());
					if (JsonHelper.hasValue(object, "actUrl") && JsonHelper.hasValue(object, "btnUrl")
							&& JsonHelper.hasValue(object, "type") && JsonHelper.hasValue(object, "title")) {
						activityInfo = new ActivityInfo();
						activityInfo.actUrl = object.getString("actUrl");
						activityInfo.btnUrl = object.getString("btnUrl");
						activityInfo.type = object.getInt("type");
						activityInfo.title = object.getString("title");
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Event 12 is posted with an empty map, after activityInfo has been
						// replaced.
						EventBusUtil.post(new EventMessage(12, map));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (apn.getAccountTokenInfo() != null){
				try {
					JSONObject object = new JSONObject(apn.getAccountTokenInfo());
					applyAccountToken(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds a fresh ConfigInfo on every call, so keys absent from this object leave their fields
	 * at 0 rather than at earlier values. Each present key is written straight through. A
	 * JSONException on one key stops the rest, but keys already handled stay written.
	 */
	public void applyAccountToken(JSONObject object){

		Boolean idTrue = Boolean.valueOf(true);
		Boolean isFalse = Boolean.valueOf(false);
		configInfo= new ConfigInfo();
		try {
			if (JsonHelper.hasValue(object, "pano") ) {
                configInfo.pano = object.getInt("pano");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("visible", configInfo.pano);
				// pano and appusage are also posted as events 71 and 73, under the key visible.
				EventBusUtil.post(new EventMessage(71, map));
			}
			if (JsonHelper.hasValue(object, "appusage") ) {
				configInfo.appUsage = object.getInt("appusage");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("visible", configInfo.appUsage);
				EventBusUtil.post(new EventMessage(73, map));
			}
			// chatTab
			if (JsonHelper.hasValue(object, "chattab") ) {
				configInfo.chatTab = object.getInt("chattab");
			}
			if (JsonHelper.hasValue(object, "periodhw") ) {
				configInfo.periodHw = object.getInt("periodhw");
			}
			if (JsonHelper.hasValue(object, "csjAppId") ) {
				String str = object.getString( "csjAppId");
				AppPrefs.getInstance().putString( "csjAppId", str);
			}
			if (JsonHelper.hasValue(object, "csjSucced") ) {
				Integer val = object.getInt("csjSucced");
				// Flag keys map 1 to true and any other number to false; the csjChaPing flags and
				// rpDebug below follow the same rule.
				boolean On = (val!=null && val.intValue() == 1 );
				AppPrefs.getInstance().putBoolean("csjSucced", On );
			}
			if (JsonHelper.hasValue(object, "csjSplashInterval") ) {
				Integer val = object.getInt("csjSplashInterval") ;
				Integer ppp = (val == null ? Integer.valueOf(900) : val);
				AppPrefs.getInstance().putInt("csjSplashInterval", ppp);
			}
			if (JsonHelper.hasValue(object, "csjGMScreenSolt") ) {
				String slot = object.getString( "csjGMScreenSolt");
				slot = slot==null?"":slot;
				AppPrefs.getInstance().putString( "csjGMScreenSolt", slot);
			}

			if (JsonHelper.hasValue(object, "csjChaPingSolt") ) {
				String str = object.getString( "csjChaPingSolt");
				str = (str == null?"":str );
				AppPrefs.getInstance().putString( "csjChaPingSolt", str);
			}
			if (JsonHelper.hasValue(object, "csjChaPingOn") ) {
				Integer valOn = object.getInt("csjChaPingOn");
				Boolean On = (valOn != null && valOn.intValue() == 1 ? idTrue : isFalse);
				AppPrefs.getInstance().putBoolean("csjChaPingOn", On );
			}
			if (JsonHelper.hasValue(object, "csjChaPingInterval") ) {
				Integer valval = object.getInt("csjChaPingInterval");
				AppPrefs.getInstance().putInt("csjChaPingInterval", valval );
			}
			if (JsonHelper.hasValue(object, "csjChaPingSound") ) {
				Integer valOn = object.getInt("csjChaPingSound");
				Boolean On = (valOn != null && valOn.intValue() == 1 ? idTrue : isFalse);
				AppPrefs.getInstance().putBoolean("csjChaPingSound", On );
			}
			if (JsonHelper.hasValue(object, "rpDebug") ) {
				Integer valOn = object.getInt("rpDebug");
				Boolean On = (valOn != null && valOn.intValue() == 1 ? idTrue : isFalse);
				AppPrefs.getInstance().putBoolean("rpDebug", On );
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Null until the first applyAccountToken call, and replaced whole on each call.
	 */
	public ConfigInfo configInfo;


	public class ConfigInfo {
		public int pano;
		public int appUsage;
		public int chatTab;
		public int periodHw;
	}

	/**
	 * Receives the result of requestApn; neither method runs when a non-forced request is skipped.
	 */
	public interface ApnCallback {
		void onSuccess(GetValidApn getValidApn);

		void onFailed();
	}

}
