/*
 * Holds a second DefaultConfig, separate from DefaultConfig.getInstance, which ConfigReceiver
 * fills from broadcasts; the static helpers reach it.
 */
package com.elvalin.youandme.lib.util.config;

public class ServiceDefaultConfig {

    private static ServiceDefaultConfig instanceServiceDefaultConfig;

    private DefaultConfig config;

    /**
     * Built directly, so no context is set on the config and Restore is not run.
     */
    public ServiceDefaultConfig() {
        this.config = new DefaultConfig();
    }

    public static DefaultConfig getInstance() {
        if (instanceServiceDefaultConfig == null) {
            instanceServiceDefaultConfig = new ServiceDefaultConfig();
        }
        return instanceServiceDefaultConfig.config;
    }

    public static FriendsConfig getFriends() {
        return getInstance().getFriends();
    }

    public static void setMe(UserConfig user) {
        getInstance().setMe(user);

    }

    public static UserConfig getMe() {
        return getInstance().getMe();
    }
}
