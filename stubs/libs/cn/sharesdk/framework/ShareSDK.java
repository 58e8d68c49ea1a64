// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): no share or sign-in service is reached.
// Sharing reports completion to the platform's listener; sign-in reports the account that the
// start class or a test set with setSignInAccount, and an error when none was set.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    private static final HashMap<String, String[]> accounts = new HashMap<String, String[]>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /**
     * Sets the account that sign-in on the named platform (for example QQ.NAME) reports:
     * its user id (also its WeChat "unionid"), name and icon URL (may be null).
     */
    public static synchronized void setSignInAccount(String platformName, String userId, String userName, String iconUrl) {
        accounts.put(platformName, new String[]{userId, userName, iconUrl == null ? "" : iconUrl});
    }

    static synchronized String[] signInAccount(String platformName) {
        return accounts.get(platformName);
    }
}
