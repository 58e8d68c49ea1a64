/*
 * Holds one user's profile for the couple space and mirrors it into SharedPreferences, with every
 * key built by getKey from a field name and the current UserId. Restore loads the fields from a
 * SharedPreferences object. Store writes the non-null fields through the default config's editor
 * and commits them. Most setters write through at once via the base class's putEditor helpers, and
 * many getters fill a null field from those stored values on first use. The avatar drawable is
 * loaded from the CacheManager "setting" cache, and the sex-based default image is used when there
 * is none.
 */
package com.elvalin.youandme.lib.util.config;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.BoolConstants;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.Md5Util;

import java.util.Date;

/**
 * 记录情侣空间配置信息
 * 
 */
public class UserConfig extends BaseConfig implements BaseConfigInterface {

	/**
	 * Part of every stored key, so changing it moves all later reads and writes to a different set
	 * of entries.
	 */
	protected String UserId;
	protected String UserName;
	protected String nickname;
	/**
	 * Uses -1 to mean unset: Restore falls back to -1, Store skips -1, and getSocialFrom then
	 * reads the stored value instead.
	 */
	protected int socialFrom;// 账号来源
	protected String UserFaceUri;
	protected Drawable UserFace;
	/**
	 * Starts as a boxed FALSE rather than null, because Store unboxes it straight into putBoolean.
	 */
	protected Boolean Pair = BoolConstants.FALSE_BOXED;// 是否配对
	protected Integer Sex = -1;// 性别 1 男 0 女 -1 未设置
	protected String Email;
	protected Integer freeUpRoadPath;
	protected Integer vipDays;
	protected Integer appusageVipDays;
	protected Long vipExpire;
	public String friendSocialUid;
	public String friendSocialFrom;
	protected String friendRealName;

	// 位置与角度
	protected Double latitude;
	protected Double longitude;
	protected Float angle;
	protected Date locationDate;

	// 是否是本人
	protected Boolean IsMe = false;

	// 生日
	protected String birthday;

	// 恋爱纪念日
	protected String loveTime;

	protected String im;
	protected String loginState;// 在线状态
	protected String loc;
	protected String friendVer;// 朋友平台版本
	protected String friendOs;// 朋友平台操作系统
	protected String friendLoginFrom;// 朋友登录平台
	protected String locationType;// 位置来源
	protected String udid;
	protected String city;
	protected String address; // 用户详细地址
	protected String lunar;
	protected Long friendExpire;
	protected float accuracy;
	protected String easemobUID;

	protected Boolean unreadMessage;
	protected Boolean unreadLandMarkLog;

	/**
	 * Set to true in memory by setUserFace, but getModifyUserFace replaces it with the stored flag
	 * on each call.
	 */
	protected boolean modifyUserFace = false;

	/**
	 * 从管理对象读取配置参数
	 * 
	 */
	@Override
	public void Restore(SharedPreferences settings) {

		// UserId is read first, with its key built from the id held before Restore. Every
		// following key then uses the restored id.
		UserId = settings.getString(getKey("UserId", UserId), null);
		lunar = settings.getString(getKey("lunar", UserId), null);
		city = settings.getString(getKey("city", UserId), null);
		udid = settings.getString(getKey("udid", UserId), null);
		im = settings.getString(getKey("im", UserId), null);
		loc = settings.getString(getKey("loc", UserId), null);
		friendLoginFrom = settings.getString(getKey("friendLoginFrom", UserId), null);
		friendOs = settings.getString(getKey("friendOs", UserId), null);
		friendVer = settings.getString(getKey("friendVer", UserId), null);
		address = settings.getString(getKey("address", UserId), null);
		// Goes through the base class's float reader rather than the settings argument, so the
		// lookup follows that helper.
		accuracy = getEditorFloat("accuracy", UserId);
		friendRealName = settings.getString(getKey("friendRealName", UserId), null);
		friendSocialUid = settings.getString(getKey("friendSocialUid", UserId), null);
		friendSocialFrom = settings.getString(getKey("friendSocialFrom", UserId), null);
		UserName = settings.getString(getKey("UserName", UserId), null);
		UserFaceUri = settings.getString(getKey("UserFaceUri", UserId), null);
		// Restores into the boxed field and falls back to false, so a fresh config reads as not
		// paired.
		Pair = settings.getBoolean(getKey("Pair", UserId), false);
		// A missing Sex entry restores as -1 (unset), so getDefaultFace then returns null.
		Sex = settings.getInt(getKey("Sex", UserId), -1);
		Email = settings.getString(getKey("Email", UserId), null);
		IsMe = settings.getBoolean(getKey("IsMe", UserId), false);
		socialFrom = settings.getInt(getKey("socialFrom", UserId), -1);
		nickname = settings.getString(getKey("nickname", UserId), null);
		locationType = settings.getString(getKey("locationType", UserId), null);
		// Missing long and int counters restore as 0, which matches the getters that return 0 for
		// null.
		friendExpire = settings.getLong(getKey("friendExpire", UserId), 0);
		vipExpire = settings.getLong(getKey("vipExpire", UserId), 0);
		vipDays = settings.getInt(getKey("vipDays", UserId), 0);
		freeUpRoadPath = settings.getInt(getKey("freeUpRoadPath", UserId), 0);
		appusageVipDays = settings.getInt(getKey("appusageVipDays", UserId), 0);

		// 经度与纬度
		String stringLongitude = settings.getString(getKey("longitude", UserId), null);
		// Coordinates are saved as strings, so they are read back as strings and parsed only when
		// present.
		String stringLatitude = settings.getString(getKey("latitude", UserId), null);
		// For example, a stored "31.2" becomes the Double 31.2. A missing entry leaves the field
		// as it was, and getLatitude/getLongitude may fill it later.
		if (stringLongitude != null)
			this.longitude = Double.valueOf(stringLongitude);
		if (stringLatitude != null)
			this.latitude = Double.valueOf(stringLatitude);
		// The face is loaded from the "setting" cache whether or not exists reports it. When
		// exists is true, it is loaded only if no drawable is held yet. A null bitmap leaves
		// UserFace unchanged. Restore rounds the bitmap, while getUserFace wraps it unrounded.
		if (UserFaceUri != null) {
			if (!CacheManager.getInstance().exists(UserFaceUri, "setting")) {
				Bitmap bp = CacheManager.getInstance().loadBitmap(UserFaceUri, "setting");
				if (bp != null)
					UserFace = BitmapUtils.RoundedBitmapUtils.roundedDrawable(bp, MyApplication.instance().getResources());
			} else {
				if (UserFace == null) {
					Bitmap bp = CacheManager.getInstance().loadBitmap(UserFaceUri, "setting");
					if (bp != null)
						UserFace = BitmapUtils.RoundedBitmapUtils.roundedDrawable(bp, MyApplication.instance().getResources());
				}
			}
		}
	}

	/**
	 * 将配置记录到默认配置的Editor中
	 * 
	 */
	@Override
	public void Store() {
		// Store() always targets the shared default preferences, whatever object Restore read
		// from.
		SharedPreferences.Editor editor = DefaultConfig.getInstance().getSharedPreferences().edit();
		Store(editor);
		// commit writes synchronously, so the values are on disk when Store returns.
		editor.commit();
	}

	/**
	 * 记录全部配置内容到Editor中
	 * 
	 * @param editor
	 */
	@Override
	public void Store(SharedPreferences.Editor editor) {

		// Null fields are skipped, so entries stored earlier under the same key stay as they were.
		if (city != null)
			editor.putString(getKey("city", UserId), city);
		if (udid != null)
			editor.putString(getKey("udid", UserId), udid);
		if (im != null)
			editor.putString(getKey("im", UserId), im);
		if (loc != null)
			editor.putString(getKey("loc", UserId), loc);
		if (friendLoginFrom != null)
			editor.putString(getKey("friendLoginFrom", UserId), friendLoginFrom);
		if (friendOs != null)
			editor.putString(getKey("friendOs", UserId), friendOs);
		if (friendVer != null)
			editor.putString(getKey("friendVer", UserId), friendVer);
		if (address != null)
			editor.putString(getKey("address", UserId), address);
		// accuracy is a primitive and is always written, as its decimal string; for example, 12.5f
		// is stored as "12.5".
		editor.putString(getKey("accuracy", UserId), String.valueOf(accuracy));
		if (friendRealName != null)
			editor.putString(getKey("friendRealName", UserId), friendRealName);
		if (friendSocialUid != null)
			editor.putString(getKey("friendSocialUid", UserId), friendSocialUid);
		// Written without a null check, unlike the neighbouring fields.
		editor.putString(getKey("friendSocialFrom", UserId), friendSocialFrom);
		// The -1 sentinel is never persisted, so an unset source keeps any value stored before.
		if (socialFrom != -1)
			editor.putInt(getKey("socialFrom", UserId), socialFrom);
		if (nickname != null)
			editor.putString(getKey("nickname", UserId), nickname);
		if (UserId != null)
			editor.putString(getKey("UserId", UserId), UserId);
		if (UserName != null)
			editor.putString(getKey("UserName", UserId), UserName);
		if (UserFaceUri != null)
			editor.putString(getKey("UserFaceUri", UserId), UserFaceUri);
		if (longitude != null)
			editor.putString(getKey("longitude", UserId), String.valueOf(longitude));
		if (latitude != null)
			editor.putString(getKey("latitude", UserId), String.valueOf(latitude));
		// Pair, Sex and IsMe are written on every Store, including their defaults (false, -1,
		// false).
		editor.putBoolean(getKey("Pair", UserId), Pair);
		editor.putInt(getKey("Sex", UserId), Sex);
		if (Email != null)
			editor.putString(getKey("Email", UserId), Email);
		if (lunar != null)
			editor.putString(getKey("lunar", UserId), lunar);
		editor.putBoolean(getKey("IsMe", UserId), IsMe);
		if (locationType != null)
			editor.putString(getKey("locationType", UserId), locationType);
		// The boxed counters are written only when set, so Store alone never overwrites the stored
		// values with null.
		if (friendExpire != null)
			editor.putLong(getKey("friendExpire", UserId), friendExpire);
		if (vipExpire != null) {
			editor.putLong(getKey("vipExpire", UserId), vipExpire);
		}
		if (vipDays != null) {
			editor.putInt(getKey("vipDays", UserId), vipDays);
		}
		if (freeUpRoadPath != null) {
			editor.putInt(getKey("freeUpRoadPath", UserId), freeUpRoadPath);
		}
		if (appusageVipDays != null) {
			editor.putInt(getKey("appusageVipDays", UserId), appusageVipDays);
		}
	}

	public float getAccuracy() {
		return accuracy;
	}

	public String getAddress() {
		return address;
	}

	public Float getAngle() {
		// Fills the field from preferences on first access and caches the result for later calls.
		if (angle == null) {
			angle = getEditorFloat("angle", UserId);
		}
		return angle;
	}

	public Integer getAppusageVipDays() {
		// Returns 0 for null without looking at preferences; the field is filled only by Restore
		// or by the setter.
		return appusageVipDays==null?Integer.valueOf(0):appusageVipDays;
	}

	public String getBirthday() {
		if (birthday == null) {
			birthday = getEditorString("birthday", UserId);
		}
		return birthday;
	}

	public String getCity() {
		return city;
	}

	/**
	 * 默认头像
	 * 
	 * @return 未设置性别时为null
	 */
	public Drawable getDefaultFace() {
		// An unset sex gives no default image, so getUserFace can return null.
		if (Sex == -1)
			return null;
		Resources res = MyApplication.instance().getResources();
		Drawable face = res.getDrawable(R.drawable.face_p_boy);
		// Only 0 selects the girl image; 1 or any other value besides -1 keeps the boy image.
		if (Sex == 0)
			face = res.getDrawable(R.drawable.face_p_girl);
		return face;
	}

	public String getEasemobUID() {
		// Computed once and cached, so later changes to UserId do not change the returned value.
		if (easemobUID != null)
			return easemobUID;		
		// Both UserId and UserName must be present, though only UserId feeds the hash. For
		// example, an id with no name yields null and nothing is cached.
		if (UserId == null)
			return null;
        if (UserName == null)
            return null;
        return easemobUID = Md5Util.md5(UserId);
	}

	public String getEmail() {
		if (Email == null) {
			Email = getEditorString("Email", UserId);
		}
		return Email;
	}

	public Integer getFreeUpRoadPath() {
		return freeUpRoadPath==null?Integer.valueOf(0):freeUpRoadPath;
	}
	public Long getFriendExpire() {
		// Same pattern as the other counters: null reads as 0L.
		return (friendExpire==null?Long.valueOf(0):friendExpire);
	}

	public String getFriendLoginFrom() {
		return friendLoginFrom;
	}

	public String getFriendOs() {
		return friendOs;
	}

	public String getFriendRealName() {
		return friendRealName;
	}

	public String getFriendSocialFrom() {
		// Always reads preferences and ignores the field, so the value comes from the last
		// persisted write.
		return getEditorString("friendSocialFrom", UserId);
	}

	public String getFriendSocialUid() {
		return getEditorString("friendSocialUid", UserId);
	}

	public String getFriendVer() {
		return friendVer;
	}

	public String getIm() {
		return im;
	}
	public Boolean getIsMe(){
		// IsMe starts as false, so this fallback runs only after setIsMe(null).
		if (IsMe == null) {
			IsMe = getEditorBoolean("IsMe", UserId);
		}
		return IsMe;
	}
	public Double getLatitude() {
		if (latitude == null) {
			latitude = getEditorDouble("latitude", UserId);
		}
		return latitude;
	}
	public String getLoc() {
		return loc;
	}
	public Date getLocationDate() {
		return locationDate;
	}

	public String getLocationType() {
		return locationType;
	}

	public String getLoginState() {
		return loginState;
	}

	public Double getLongitude() {
		if (longitude == null) {
			longitude = getEditorDouble("longitude", UserId);
		}
		return longitude;
	}

	public String getLoveTime() {
		if (loveTime == null) {
			loveTime = getEditorString("loveTime", UserId);
		}
		return loveTime;
	}

	public String getLunar() {
		if (lunar == null) {
			lunar = getEditorString("lunar", UserId);
		}
		return lunar;
	}

	public boolean getModifyUserFace() {
		// Re-read on every call, so an in-memory change made by setUserFace is replaced by the
		// stored flag.
		modifyUserFace = getEditorBoolean("modifyUserFace", UserId);
		return modifyUserFace;
	}

	public String getNickname() {
		if (nickname == null) {
			nickname = getEditorString("nickname", UserId);
		}
		return nickname;
	}

	public Boolean getPair() {
		if (Pair == null) {
			Pair = getEditorBoolean("Pair", UserId);
		}
		return Pair;
	}

	public Integer getSex() {
		if (Sex == null) {
			Sex = getEditorInt("Sex", UserId);
		}
		return Sex;
	}
	public int getSocialFrom() {
		// For -1 the stored value is returned without caching, so each such call reads preferences
		// again.
		if (socialFrom == -1) {
			// get from config
			return getEditorInt("socialFrom", UserId);
		}
		return socialFrom;
	}

	/**
	 * UDID
	 * 
	 * @return
	 */
	public String getUdid() {
		return udid;
	}

	public Boolean getUnreadLandMarkLog() {		
		// Like getUnreadMessage, this always reloads from preferences and overwrites the field.
		unreadLandMarkLog = getEditorBoolean("unreadLandMarkLog", UserId);
		return unreadLandMarkLog;
	}
	
	public Boolean getUnreadMessage() {
		unreadMessage = getEditorBoolean("unreadMessage", UserId);
		return unreadMessage;
	}

	public Drawable getUserFace() {
		// A drawable that is already held wins, including one set by setUserFace or rounded by
		// Restore.
		if (UserFace != null)
			return UserFace;
		// With no avatar URI, the sex-based default is returned; it is null when sex is unset.
		if (UserFaceUri == null)
			return getDefaultFace();
		// Both branches try the cache load. A failed load returns the default without caching it,
		// so the next call tries again.
		if (!CacheManager.getInstance().exists(this.getUserFaceUri(), "setting")) {
			Bitmap bp = CacheManager.getInstance().loadBitmap(UserFaceUri, "setting");
			if (bp == null)
				return getDefaultFace();
			// Unlike Restore, the bitmap is wrapped as it is, without rounding.
			UserFace = new BitmapDrawable(bp);
		} else {
			if (UserFace == null) {
				Bitmap bp = CacheManager.getInstance().loadBitmap(this.getUserFaceUri(), "setting");
				if (bp != null) {
					UserFace = new BitmapDrawable(bp);
				} else {
					return getDefaultFace();
				}
			}
		}
		return UserFace;
	}

	public String getUserFaceUri() {
		if (UserFaceUri == null) {
			UserFaceUri = getEditorString("UserFaceUri", UserId);
		}
		return UserFaceUri;
	}

	public String getUserId() {
		if (UserId == null) {
			UserId = getEditorString("UserId", UserId);
		}
		return UserId;
	}

	public String getUserName() {
		if (UserName == null) {
			UserName = getEditorString("UserName", UserId);
		}
		return UserName;
	}

	public Integer getVipDays() {
		return vipDays==null?Integer.valueOf(0):vipDays;
	}

	public Long getVipExpire() {
		return (vipExpire==null?Long.valueOf(0):vipExpire);
	}

	public Boolean isPair() {
		if (Pair == null) {
			Pair = getEditorBoolean("Pair", UserId);
		}
		return Pair;
	}

	public Integer isSex() {
		if (Sex == null) {
			Sex = getEditorInt("Sex", UserId);
		}
		return Sex;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
		// Setters like this one update memory and preferences together, so no Store call is needed
		// for these fields.
		this.putEditorFloat("accuracy", accuracy, UserId);
	}

	public void setAddress(String address) {
		this.address = address;
		this.putEditorString("address", address, UserId);
	}

	public void setAngle(Float angle) {
		this.angle = angle;
		this.putEditorFloat("angle", angle, UserId);
	}

	public void setAppusageVipDays(Integer appusageVipDays) {
		// This and the other setters without a put call change memory only. The value is persisted
		// only by a later Store.
		this.appusageVipDays = appusageVipDays;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
		this.putEditorString("birthday", birthday, UserId);
	}

	public void setCity(String city) {
		this.city = city;
		this.putEditorString("city", city, UserId);
	}
	
	public void setEasemobUID(String easemobUid) {
	}


	public void setEmail(String email) {
		this.Email = email;
		this.putEditorString("Email", email, UserId);
	}

	public void setFreeUpRoadPath(Integer freeUpRoadPath) {
		this.freeUpRoadPath = freeUpRoadPath;
	}

	public void setFriendExpire(Long friendExpire) {
		this.friendExpire = friendExpire;
	}

	public void setFriendLoginFrom(String friendLoginFrom) {
		this.friendLoginFrom = friendLoginFrom;
		this.putEditorString("friendLoginFrom", friendLoginFrom, UserId);
	}

	public void setFriendOs(String friendOs) {
		this.friendOs = friendOs;
		this.putEditorString("friendOs", friendOs, UserId);
	}

	public void setFriendRealName(String friendRealName) {
		this.friendRealName = friendRealName;
	}

	public void setFriendSocialFrom(String friendSocialFrom) {
		this.friendSocialFrom = friendSocialFrom;
		this.putEditorString("friendSocialFrom", friendSocialFrom, UserId);
	}

	public void setFriendSocialUid(String friendSocialUid) {
		this.friendSocialUid = friendSocialUid;
		this.putEditorString("friendSocialUid", friendSocialUid, UserId);
	}

	public void setFriendVer(String friendVer) {
		this.friendVer = friendVer;
		this.putEditorString("friendVer", friendVer, UserId);
	}

	public void setIm(String im) {
		this.im = im;
		this.putEditorString("im", im, UserId);
	}

	public void setIsMe(Boolean isMe) {
		IsMe = isMe;
		putEditorBoolean("IsMe", isMe, UserId);
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
		putEditorDouble("latitude", latitude, UserId);
	}

	public void setLoc(String loc) {
		this.loc = loc;
		this.putEditorString("loc", loc, UserId);
	}

	public void setLocationDate(Date locationDate) {
		this.locationDate = locationDate;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
		this.putEditorString("locationType", locationType, UserId);
	}

	public void setLoginState(String loginState) {
		this.loginState = loginState;
		this.putEditorString("loginState", loginState, UserId);
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
		putEditorDouble("longitude", longitude, UserId);
	}

	public void setLoveTime(String loveTime) {
		this.loveTime = loveTime;
		this.putEditorString("loveTime", loveTime, UserId);
	}

	public void setLunar(String lunar) {
		this.lunar = lunar;
		this.putEditorString("lunar", lunar, UserId);
	}

	public void setModifyUserFace(boolean modifyUserFace) {
		this.modifyUserFace = modifyUserFace;
		this.putEditorBoolean("modifyUserFace", modifyUserFace, UserId);
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
		this.putEditorString("nickname", nickname, UserId);
	}

	public void setPair(Boolean pair) {
		Pair = pair;
		this.putEditorBoolean("Pair", pair, UserId);
	}

	public void setSex(Integer sex) {
		Sex = sex;
		this.putEditorInt("Sex", sex, UserId);
	}

	public void setSocialFrom(int socialFrom) {
		this.socialFrom = socialFrom;
		this.putEditorInt("socialFrom", socialFrom, UserId);
	}

	/**
	 * UDID
	 * 
	 * @param udid
	 */
	public void setUdid(String udid) {
		this.udid = udid;
		putEditorString("udid", udid, UserId);
	}
	
	public void setUnreadLandMarkLog(Boolean unreadLandMarkLog) {
		this.unreadLandMarkLog = unreadLandMarkLog;
		putEditorBoolean("unreadLandMarkLog", unreadLandMarkLog, UserId);
	}

	public void setUnreadMessage(Boolean unreadMessage) {
		this.unreadMessage = unreadMessage;
		putEditorBoolean("unreadMessage", unreadMessage, UserId);
	}

	public void setUserFace(Drawable userFace) {
		UserFace = userFace;
		// The flag is not written to preferences here, unlike setModifyUserFace.
		modifyUserFace = true;
	}

	public void setUserFaceUri(String userFaceUri) {
		UserFaceUri = userFaceUri;
		this.putEditorString("UserFaceUri", userFaceUri, UserId);
	}

	public void setUserId(String userId) {
		UserId = userId;
		// The key is built from the new id rather than the old field. Call this before the other
		// setters so that their entries land under the same id.
		this.putEditorString("UserId", userId, userId);
	}
	

	public void setUserName(String userName) {
		UserName = userName;
		this.putEditorString("UserName", userName, UserId);
	}

	public void setVipDays(Integer vipDays) {
		this.vipDays = vipDays;
	}

	public void setVipExpire(Long vipExpire) {

		this.vipExpire = vipExpire;
	}

	public String toJSONString() {
		// The whole object, drawable field included, is flattened by JsonHelper.
		return JsonHelper.toJsonFlat(this).toString();
	}

	@Override
	public String toString() {
		// UserFace is printed through the drawable's own toString, not the image data.
		return "UserConfig [UserId=" + UserId + ", UserName=" + UserName
				+ ", nickname=" + nickname + ", socialFrom=" + socialFrom
				+ ", UserFaceUri=" + UserFaceUri + ", UserFace=" + UserFace
				+ ", Pair=" + Pair + ", Sex=" + Sex + ", Email=" + Email
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", angle=" + angle + ", locationDate=" + locationDate
				+ ", IsMe=" + IsMe + ", birthday=" + birthday + ", loveTime="
				+ loveTime + ", easemobUID="
				+ easemobUID + ", unreadMessage=" + unreadMessage
				+ ", friendSocialFrom=" + friendSocialFrom + ", friendSocialUid=" + friendSocialUid 
				+ ", unreadLandMarkLog=" + unreadLandMarkLog 				
				+ ", modifyUserFace=" + modifyUserFace + "]";
	}
}
