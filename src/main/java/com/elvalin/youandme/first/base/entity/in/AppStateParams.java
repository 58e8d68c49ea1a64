/*
 * Request parameters adding an APN name, app state, bundle, friend id and prefix to the common
 * BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class AppStateParams extends BaseParams {
    /**
     * Every field here is public as well as having a getter and setter, so callers can write it
     * directly and bypass the setter.
     */
    public String apnName;

    public String appState;

    public String  bundle;

    public String friendId;

    public String prefix;

    public String getApnName() {
        return apnName;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public String getAppState() {
        return appState;
    }

    public void setAppState(String appState) {
        this.appState = appState;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
