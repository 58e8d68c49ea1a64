/*
 * Base of the request parameter classes, filling at construction the common fields its subclasses
 * carry: member id, app version code and name, country, SDK level, channel and sub-channel,
 * language, counters, VIP state and device brand. Field initializers run before the constructor
 * body, and both finish before any subclass constructor starts, so subclasses see these values
 * already set. Each value is read once, so an object kept and reused later still holds what was
 * current when it was built.
 */
package com.elvalin.youandme.first.base.entity.in;

import android.content.res.Resources;
import android.os.Build;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.LibState;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.channel.AppUpdater;

public class BaseParams {

    private java.lang.String key = "";

    /**
     * Read through DefaultConfig when the object is built; getMe() must return a non-null user
     * here, or constructing any subclass throws a NullPointerException.
     */
    private java.lang.String memberEncode = DefaultConfig.getInstance().getMe().getUserId();

    private java.lang.String version = String.valueOf(AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext()));

    /**
     * Taken from the application's own resources configuration, while lang below is read from the
     * system resources, so the two come from different sources and are not guaranteed to match.
     */
    private java.lang.String country =  MyApplication.instance().getResources().getConfiguration().locale.getCountry();

    private java.lang.String os = "a";

    private java.lang.String ossdkVer;
    
    private java.lang.String appVer;
    
    private java.lang.String appChannel;
    
    private java.lang.String lang;


    private java.lang.String subChannel;


    private java.lang.Integer lifeInc;

    private java.lang.String userClass;

    private java.lang.Integer locInc;


    private java.lang.String brandName;

    public BaseParams(){
        // The SDK level as a decimal string, for example "29" on a device at API level 29.
        ossdkVer = String.valueOf(Build.VERSION.SDK_INT);
        appVer = AppUpdater.getVersionName(MyApplication.instance().getApplicationContext());
        appChannel = AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(),"UMENG_CHANNEL");

        // From API level N on, the first entry of the system locale list is used; getLocales()
        // does not exist below N, so older devices read the single deprecated locale field
        // instead, and if neither yields a locale the fixed tag in the last branch is used.
        // Locale.toString joins language and country with an underscore, so a Chinese-China locale
        // gives "zh_CN".
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N
                && android.content.res.Resources.getSystem().getConfiguration()!=null
                && android.content.res.Resources.getSystem().getConfiguration().getLocales().size() > 0){
            lang = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0).toString();
        }else if (android.content.res.Resources.getSystem().getConfiguration()!=null
                && android.content.res.Resources.getSystem().getConfiguration().locale != null){
            lang = android.content.res.Resources.getSystem().getConfiguration().locale.toString();
        }else{
            //一定要给个默认值
            lang = "zh-Hans-CN";
        }

        subChannel = AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(),"SUB_CHANNEL");

        // Counters and VIP state are looked up at construction time; userClass is the toString()
        // of whatever getVipState() returns, so that call must not return null.
        lifeInc = DeviceReporter.getLifeCounter();
        userClass = UserDefault.instance().getVipState().toString();
        locInc = UserDefault.instance().getVipKeyAndInt(UserDefault.versionByKey("location_count"));

        // The brand is checked for null before lower-casing: "Xiaomi" becomes "xiaomi", and a null
        // brand becomes "unknow".
        String sysbrand = Build.BRAND;
        if (sysbrand == null){
            brandName = "unknow";            
        }else {
            brandName = sysbrand.toLowerCase();
        }
        // Called once for each constructed object of any subclass, after every field above has
        // been set.
        LibState.refresh();

    }


    public java.lang.String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(java.lang.String appChannel) {
        this.appChannel = appChannel;
    }

    public java.lang.String getAppVer() {
        return appVer;
    }

    public void setAppVer(java.lang.String appVer) {
        this.appVer = appVer;
    }

    public java.lang.String getBrandName() {
        return brandName;
    }

    public void setBrandName(java.lang.String brandName) {
        this.brandName = brandName;
    }

    public java.lang.String getCountry() {
        return country;
    }

    public void setCountry(java.lang.String country) {
        this.country = country;
    }

    public java.lang.String getKey() {
        return key;
    }

    public void setKey(java.lang.String key) {
        this.key = key;
    }

    public java.lang.String getLang() {
        return lang;
    }

    public void setLang(java.lang.String lang) {
        this.lang = lang;
    }

    public Integer getLifeInc() {
        return lifeInc;
    }

    public void setLifeInc(Integer lifeInc) {
        this.lifeInc = lifeInc;
    }

    public Integer getLocInc() {
        return locInc;
    }

    public void setLocInc(Integer locInc) {
        this.locInc = locInc;
    }

    public java.lang.String getMemberEncode() {
        return memberEncode;
    }

    public void setMemberEncode(java.lang.String memberEncode) {
        this.memberEncode = memberEncode;
    }

    public java.lang.String getOs() {
        return os;
    }

    public void setOs(java.lang.String os) {
        this.os = os;
    }

    public java.lang.String getOssdkVer() {
        return ossdkVer;
    }

    public void setOssdkVer(java.lang.String ossdkVer) {
        this.ossdkVer = ossdkVer;
    }

    public java.lang.String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(java.lang.String subChannel) {
        this.subChannel = subChannel;
    }

    public java.lang.String getUserClass() {
        return userClass;
    }

    public void setUserClass(java.lang.String userClass) {
        this.userClass = userClass;
    }

    public java.lang.String getVersion() {
        return version;
    }

    public void setVersion(java.lang.String version) {
        this.version = version;
    }
}
