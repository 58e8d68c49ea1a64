package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Share SDK set-up and WeChat sharing. initShareSdk runs before each platform use and prepares
 * the SDK once per process.
 */
public class ShareHelper {
    private static boolean initialized;

    public static synchronized void initShareSdk() {
        if (initialized)
            return;
        ShareSDK.removeCookieOnAuthorize(true);
        initialized = true;
    }

    /** Shares text to a WeChat chat; with an image the image is shared, captioned by the text. */
    public static void shareToWechat(Context context, String text, Bitmap image) {
        initShareSdk();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(image == null ? 1 : 2);
        sp.setText(text);
        if (image != null)
            sp.setImageData(image);
        ShareSDK.getPlatform(Wechat.NAME).share(sp);
    }
}
