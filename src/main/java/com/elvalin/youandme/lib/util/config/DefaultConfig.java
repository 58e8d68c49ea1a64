/*
 * Holds the app's main configuration as a lazily built singleton tied to the application context,
 * joining a FriendsConfig (own user, current friend, friend list) and an AppConfig. The first
 * getInstance restores both from the "youandme" preferences file. Store writes user, friends and
 * app settings through one editor, commits, then broadcasts user and friends to ConfigReceiver.
 * Clear wipes the file and resets the singleton.
 */
package com.elvalin.youandme.lib.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.service.IMPushService;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.PushHelper;
import com.elvalin.youandme.util.mimc.MimcManager;

public class DefaultConfig extends BaseConfig {
    private UserConfig me = new UserConfig();
    private FriendsConfig friends = new FriendsConfig();
    private AppConfig app = new AppConfig();

    private static DefaultConfig instanceConfig;

    public static DefaultConfig getInstance() {
        return getInstance(MyApplication.instance().getApplicationContext());
    }

    /**
     * Restore runs once, when the instance is built; later changes to the file are not reread
     * unless Restore is called again.
     */
    private static DefaultConfig getInstance(Context context) {
        if (instanceConfig == null) {
            instanceConfig = new DefaultConfig();
            instanceConfig.context = context;
            instanceConfig.Restore();
        }

        return instanceConfig;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("youandme", Context.MODE_PRIVATE);
    }

    public void Clear() {

        // The UID is read before the reset, since afterwards getInstance would build a new
        // instance from the cleared file.
        String easemobUID = getInstance().getMe().getEasemobUID();
        DefaultConfig.instanceConfig = null;

        SharedPreferences preferences = context.getSharedPreferences("youandme",
                Context.MODE_PRIVATE);
        // Removes every key in the file, AppConfig settings included, since all configs share it;
        // this object keeps its in-memory values.
        preferences.edit().clear().commit();
        LocationCache.trackEvent("caches");
        PushHelper.unsetAlias(easemobUID);
        IMPushService.logout();
        MimcManager.getInstance().relogin();
        MyApplication.instance().initGetUserValid();
    }

    public void Restore() {
        SharedPreferences preferences = context.getSharedPreferences("youandme",
                Context.MODE_PRIVATE);
        friends.Restore(preferences);
        app.Restore(preferences);

    }

    public void Restore(AppConfig config) {
        SharedPreferences preferences = context.getSharedPreferences("youandme",
                Context.MODE_PRIVATE);
        app.Restore(preferences);
    }

    /**
     * All three configs share one editor, so the commit writes them together; the broadcast then
     * carries the in-memory user and friends.
     */
    public void Store() {
        SharedPreferences.Editor editor = context.getSharedPreferences("youandme",
                Context.MODE_PRIVATE).edit();
        getMe().Store(editor);
        friends.Store(editor);
        app.Store(editor);
        editor.commit();
        ConfigReceiver.sendNotify(this);

    }

    /**
     * A new FriendsConfig returned for null is not kept, so changes made to it are lost.
     */
    public FriendsConfig getFriends() {
        if (friends == null) {
            return new FriendsConfig();
        }
        return friends;

    }

    public void load() {
        ConfigReceiver.sendNotify(this);
    }

    public UserConfig getMe() {
        return getFriends().getMyInfo();
    }

    public void setMe(UserConfig me) {
        this.me = me;

    }

    public UserConfig getCurrentFriend() {
        return friends.getCurrentFriend();
    }

    public AppConfig getApp() {
        return app;
    }

    /**
     * Counts as logged in only when the own user has an id.
     */
    public static boolean isLoginMe() {
        DefaultConfig instance = getInstance();
        UserConfig me = instance.getMe();
        return me != null && me.getUserId() != null;
    }

}
