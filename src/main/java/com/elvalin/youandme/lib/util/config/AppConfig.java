/*
 * Keeps app-wide settings in memory and copies them to and from SharedPreferences: message sound
 * and vibration switches, chat background, last map position, vip data, tip flags and several ids.
 * Restore overwrites the stored fields from a preferences object the caller gives it.
 * Store(editor) stages the same fields into an editor that the caller commits, while Store() opens
 * DefaultConfig's file and commits by itself. Every key is built by BaseConfig.getKey with the
 * module "youandme", so each setting lands under "key_user_youandme_" plus its name. Setters
 * change memory only, so a change survives a restart only after a Store call.
 */
package com.elvalin.youandme.lib.util.config;

import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;

public class AppConfig extends BaseConfig implements BaseConfigInterface {
    /**
     * Module name passed to getKey; with BaseConfig's prefix, the setting "vipDays" is kept under
     * "key_user_youandme_vipDays".
     */
    private static final String appTag = "youandme";
    private String Version;
    private String Country;
    private boolean MsgSoundSwitch;
    private boolean MsgVibrateSwitch;
    private String IMBackground;
    /**
     * Stored as two strings, lastLat and lastLng, since SharedPreferences has no double type; null
     * until both are known.
     */
    private LatLng lastLocation;
    private String udid;
    /**
     * radius and lastPid live in memory only: neither Store nor Restore touches them, so a new
     * instance starts them at 0.
     */
    private float radius;
    private int lastPid;
    private String vipExpire;
    private int vipDays;

    /**
     * These defaults apply to an instance that has not been restored; Restore uses the same values
     * when a key is missing.
     */
    private boolean remindFriendUpgrade = true;
    private boolean alreadyShownWelcomeTip = false;
    private boolean alreadyShownMapTip = false;
    private boolean locationFirstInitFinish = false;

    public boolean isAlreadyShownMapTip() {
        return alreadyShownMapTip;
    }

    public void setAlreadyShownMapTip(boolean alreadyShownMapTip) {
        this.alreadyShownMapTip = alreadyShownMapTip;
    }

    public boolean isLocationFirstInitFinish() {
        return locationFirstInitFinish;
    }

    public void setLocationFirstInitFinish(boolean locationFirstInitFinish) {
        this.locationFirstInitFinish = locationFirstInitFinish;
    }

    private String xmpp;

    public String getXmpp() {
        return xmpp;
    }

    public void setXmpp(String xmpp) {
        this.xmpp = xmpp;
    }

    public boolean isRemindFriendUpgrade() {
        return remindFriendUpgrade;
    }

    public void setRemindFriendUpgrade(boolean remindFriendUpgrade) {
        this.remindFriendUpgrade = remindFriendUpgrade;
    }

    public boolean isAlreadyShownWelcomeTip() {
        return alreadyShownWelcomeTip;
    }

    public void setAlreadyShownWelcomeTip(boolean alreadyShownWelcomeTip) {
        this.alreadyShownWelcomeTip = alreadyShownWelcomeTip;
    }

    public String getVipExpire() {
        return vipExpire;
    }

    public void setVipExpire(String vipExpire) {
        this.vipExpire = vipExpire;
    }

    public int getVipDays() {
        return vipDays;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    /**
     * Reads every stored field, so values set in memory but never stored are lost. A missing key
     * yields null for strings, true for both message switches and remindFriendUpgrade, false for
     * the tip and location flags, and 0 for vipDays; lastLocation is the one field left unchanged
     * when its keys are absent.
     */
    public void Restore(SharedPreferences sharedPreferences) {
        udid = sharedPreferences.getString(getKey("udid", appTag), null);
        Version = sharedPreferences.getString(getKey("Version", appTag), null);
        Country = sharedPreferences.getString(getKey("Country", appTag), null);
        IMBackground = sharedPreferences.getString(getKey("IMBackground", appTag), null);
        MsgSoundSwitch = sharedPreferences.getBoolean(getKey("MsgSoundSwitch", appTag), true);
        MsgVibrateSwitch = sharedPreferences.getBoolean(getKey("MsgVibrateSwitch", appTag), true);
        alreadyShownWelcomeTip = sharedPreferences.getBoolean(
                getKey("alreadyShownWelcomeTip", appTag), false);
        alreadyShownMapTip = sharedPreferences.getBoolean(getKey("alreadyShownMapTip", appTag),
                false);
        locationFirstInitFinish = sharedPreferences.getBoolean(
                getKey("locationFirstInitFinish", appTag), false);
        String lat = sharedPreferences.getString(getKey("lastLat", appTag), null);
        String lng = sharedPreferences.getString(getKey("lastLng", appTag), null);
        // Both coordinates are needed; stored "31.2" and "121.5" give LatLng(31.2, 121.5). A
        // stored string that is not a number makes Double.valueOf throw NumberFormatException out
        // of Restore.
        if (lat != null && lng != null) {
            Double latd = Double.valueOf(lat);
            Double lngd = Double.valueOf(lng);
            lastLocation = new LatLng(latd, lngd);
        }
        vipDays = sharedPreferences.getInt(getKey("vipDays", appTag), 0);
        vipExpire = sharedPreferences.getString(getKey("vipExpire", appTag), null);
        remindFriendUpgrade = sharedPreferences
                .getBoolean(getKey("remindFriendUpgrade", appTag), true);
        xmpp = sharedPreferences.getString(getKey("xmpp", appTag), null);
    }

    public String key = "app_";

    /**
     * Saves through DefaultConfig's preferences file and commits synchronously, so the call blocks
     * until the write is done; DefaultConfig.getInstance builds and restores that singleton first
     * if it does not exist yet.
     */
    public void Store() {
        SharedPreferences.Editor editor = DefaultConfig.getInstance().getSharedPreferences()
                .edit();
        Store(editor);
        editor.commit();
    }

    /**
     * Boxes the primitive field, so the result is never null; the matching setter unboxes its
     * argument, so passing null throws NullPointerException.
     */
    public Boolean getMsgSoundSwitch() {
        return MsgSoundSwitch;
    }

    public void setMsgSoundSwitch(Boolean msgSoundSwitch) {
        MsgSoundSwitch = msgSoundSwitch;
    }

    public Boolean getMsgVibrateSwitch() {
        return MsgVibrateSwitch;
    }

    public void setMsgVibrateSwitch(Boolean msgVibrateSwitch) {
        MsgVibrateSwitch = msgVibrateSwitch;
    }

    public String getIMBackground() {
        return IMBackground;
    }

    public void setIMBackground(String iMBackground) {
        IMBackground = iMBackground;
    }

    protected SharedPreferences.Editor editorNew;

    public SharedPreferences.Editor getEditorNew() {
        return editorNew;
    }

    public void setEditorNew(SharedPreferences.Editor editorNew) {
        this.editorNew = editorNew;
    }

    /**
     * Only stages values; the caller must commit or apply the editor. Null strings are skipped,
     * not removed, so a value cleared in memory keeps its earlier stored copy, which the next
     * Restore reads back. Booleans and vipDays are always written.
     */
    public void Store(SharedPreferences.Editor editor) {

        if (udid != null) {
            editor.putString(getKey("udid", appTag), udid);
        }
        if (Version != null) {
            editor.putString(getKey("Version", appTag), Version);
        }
        if (Country != null) {
            editor.putString(getKey("Country", appTag), Country);
        }
        if (IMBackground != null) {
            editor.putString(getKey("IMBackground", appTag), IMBackground);
        }
        editor.putBoolean(getKey("MsgSoundSwitch", appTag), MsgSoundSwitch);
        editor.putBoolean(getKey("MsgVibrateSwitch", appTag), MsgVibrateSwitch);

        editor.putBoolean(getKey("alreadyShownWelcomeTip", appTag), alreadyShownWelcomeTip);
        editor.putBoolean(getKey("alreadyShownMapTip", appTag), alreadyShownMapTip);
        editor.putBoolean(getKey("locationFirstInitFinish", appTag), locationFirstInitFinish);
        // Written with String.valueOf so Restore can parse them back with Double.valueOf; a null
        // location leaves any earlier coordinates in place.
        if (lastLocation != null) {
            editor.putString(getKey("lastLat", appTag), String.valueOf(lastLocation.latitude));
            editor.putString(getKey("lastLng", appTag), String.valueOf(lastLocation.longitude));
        }
        editor.putInt(getKey("vipDays", appTag), vipDays);
        if (vipExpire != null) {
            editor.putString(getKey("vipExpire", appTag), vipExpire);
        }
        editor.putBoolean(getKey("remindFriendUpgrade", appTag), remindFriendUpgrade);
        if (xmpp != null) {
            editor.putString(getKey("xmpp", appTag), xmpp);
        }

    }

    @Override
    public String toString() {
        return "AppConfig [Version=" + Version + ", Country=" + Country + ", MsgSoundSwitch="
                + MsgSoundSwitch + ", MsgVibrateSwitch=" + MsgVibrateSwitch + ", IMBackground="
                + IMBackground + ", lastLocation=" + lastLocation + ", udid=" + udid + ", radius="
                + radius + ", lastPid=" + lastPid + ", alreadyShownWelcomeTip="
                + alreadyShownWelcomeTip + ", alreadyShownMapTip=" + alreadyShownMapTip
                + ", locationFirstInitFinish=" + locationFirstInitFinish + ", ssk=" + ssk
                + ", sak=" + sak + ", sid=" + sid + ", editorNew=" + editorNew + ", key=" + key
                + "]";
    }

    /**
     * ssk, sak and sid live in memory only; Store and Restore do not handle them, though toString
     * prints them.
     */
    private String ssk;
    private String sak;
    private String sid;

    public String getSsk() {
        return ssk;
    }

    public void setSsk(String ssk) {
        this.ssk = ssk;
    }

    public String getSak() {
        return sak;
    }

    public void setSak(String sak) {
        this.sak = sak;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public LatLng getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(LatLng lastLocation) {
        this.lastLocation = lastLocation;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getLastPid() {
        return lastPid;
    }

    public void setLastPid(int lastPid) {
        this.lastPid = lastPid;
    }

}
