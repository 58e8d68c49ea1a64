package com.elvalin.youandme.first.base.entity.out;

/**
 * Answer of Setting/upgradeAppNewV2. hasNew, prdnum and force are numbers as text.
 */
public class UpgradeV2Info extends BaseInfo {

    public String hasNew;
    public String prdnum;
    public String force;
    public String url;
    public String title;
    public String body;

    public String getHasNew() {
        return hasNew;
    }

    public void setHasNew(String hasNew) {
        this.hasNew = hasNew;
    }

    public String getPrdnum() {
        return prdnum;
    }

    public void setPrdnum(String prdnum) {
        this.prdnum = prdnum;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
