/*
 * Settings returned for usage reporting: a host, a whites string, an Integer salt and an ssk
 * string, each stored and returned as given.
 */
package com.elvalin.youandme.first.base.entity.out;

public  class  AppUsageSettingInfo  extends  BaseInfo{

    public String  host;
    public String  whites;
    public Integer salt;
    public String  ssk;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getWhites() {
        return whites;
    }

    public void setWhites(String whites) {
        this.whites = whites;
    }

    public Integer getSalt() {
        return salt;
    }

    public void setSalt(Integer salt) {
        this.salt = salt;
    }

    public String getSsk() {
        return ssk;
    }

    public void setSsk(String ssk) {
        this.ssk = ssk;
    }

}
