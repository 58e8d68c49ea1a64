package com.elvalin.youandme.util;

/**
 * The map's banner: the activity the server announces in its config (ValidApnManager.activityInfo,
 * whose arrival posts EventMessage 12 to the map). type 0 opens target as a web page, 1 as an
 * in-app route, 2 the store page.
 */
public class BannerAdManager {

    private static BannerAdManager instance;

    public Banner banner;

    public static class Banner {
        public int type;
        public String imageUrl;
        public String title;
        public String target;
    }

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        ValidApnManager.ActivityInfo info = ValidApnManager.getInstance().activityInfo;
        if (info == null) {
            instance.banner = null;
        } else {
            Banner banner = new Banner();
            banner.type = info.type;
            banner.imageUrl = info.btnUrl;
            banner.title = info.title;
            banner.target = info.actUrl;
            instance.banner = banner;
        }
        return instance;
    }
}
