package com.elvalin.youandme.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;

/**
 * Loads the faces (avatars) of me and of the current friend: downloads the image, caches it under
 * "setting", rounds it, sets it on the user's config, stores the config and broadcasts
 * "event_userface_changed".
 */
public class UserFaceManager {

    private static UserFaceManager instance;

    public static synchronized UserFaceManager getInstance() {
        if (instance == null) {
            instance = new UserFaceManager();
        }
        return instance;
    }

    public void loadMyFace(DefaultConfig config, String faceUrl, Context context) {
        loadFace(config, config.getMe(), faceUrl, context);
    }

    public void loadFriendFace(DefaultConfig config, String faceUrl, Context context) {
        loadFace(config, config.getCurrentFriend(), faceUrl, context);
    }

    private void loadFace(final DefaultConfig config, final UserConfig user, final String faceUrl, final Context context) {
        if (user == null || TextUtils.isEmpty(faceUrl)) {
            return;
        }
        user.setUserFaceUri(faceUrl);
        new ByteDownloader().requestBytes(faceUrl, null, context.getResources(), false, new ByteCallback() {
            @Override
            public void onSucc(byte[] bytes) {
                Bitmap bmp = BitmapUtils.decodeBytes(bytes);
                if (bmp == null) {
                    return;
                }
                CacheManager.getInstance().saveBytes(faceUrl, bytes, "setting");
                user.setUserFace(BitmapUtils.RoundedBitmapUtils.roundedDrawable(bmp, context.getResources()));
                config.Store();
                EventBroadcaster.getInstance().sendWithExtras("event_userface_changed", null);
            }

            @Override
            public void onFailed(Throwable throwable, String content, ApiClient apiClient) {
                // The face stays as it was (placeholder or cached image).
            }
        });
    }

    /** The placeholder face chosen by the user's sex, rounded. */
    public void setDefaultFace(UserConfig user) {
        if (user == null || user.getSex() == null) {
            return;
        }
        Drawable face = user.getDefaultFace();
        if (face instanceof BitmapDrawable) {
            face = BitmapUtils.RoundedBitmapUtils.roundedDrawable(((BitmapDrawable) face).getBitmap(), MyApplication.instance().getResources());
        }
        if (face != null) {
            user.setUserFace(face);
        }
    }

    /** Sets my face, commits it, reports the login and opens the map. */
    public void saveFaceAndOpenMap(BaseFragment fragment, Drawable face) {
        SharedPreferences.Editor editor = DefaultConfig.getInstance().getMe().BeginEditor();
        DefaultConfig.getInstance().getMe().setUserFace(face);
        editor.commit();
        StatisticsReporter.reportEvent("event_login_succ");
        fragment.startActivityForResult(MyApplication.getIntent(first.id.gdmap), 0);
    }

    /** Downloads both faces again from their stored addresses. */
    public void refreshFaces() {
        DefaultConfig config = DefaultConfig.getInstance();
        Context context = MyApplication.instance().getApplicationContext();
        if (config.getMe() != null) {
            loadMyFace(config, config.getMe().getUserFaceUri(), context);
        }
        if (config.getCurrentFriend() != null) {
            loadFriendFace(config, config.getCurrentFriend().getUserFaceUri(), context);
        }
    }
}
