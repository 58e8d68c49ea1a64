// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one share/sign-in platform of the
// ShareSDK stand-in. Nothing leaves the process: share() and followFriend() record what was asked
// and report completion; authorize() and showUser() report the account set with
// ShareSDK.setSignInAccount, or an error when none was set.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_FOLLOWING_USER = 6;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private final List<HashMap<String, Object>> shared = new ArrayList<HashMap<String, Object>>();

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(int action) {
        String[] account = ShareSDK.signInAccount(name);
        if (account == null) {
            if (listener != null) {
                listener.onError(this, action, new IllegalStateException("no sign-in account set for " + name));
            }
            return;
        }
        db.clear();
        db.put("userID", account[0]);
        db.put("unionid", account[0]);
        db.put("nickname", account[1]);
        db.put("icon", account[2]);
        db.put("token", name + ":" + account[0]);
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", account[0]);
        res.put("nickname", account[1]);
        res.put("icon", account[2]);
        if (listener != null) {
            listener.onComplete(this, action, res);
        }
    }

    public void followFriend(String account) {
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("follow", account);
        complete(ACTION_FOLLOWING_USER, request);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>(params.values));
    }

    private void complete(int action, HashMap<String, Object> request) {
        synchronized (shared) {
            shared.add(request);
        }
        if (listener != null) {
            listener.onComplete(this, action, new HashMap<String, Object>());
        }
    }

    /** What was shared or followed through this platform, oldest first. */
    public List<HashMap<String, Object>> getShared() {
        synchronized (shared) {
            return new ArrayList<HashMap<String, Object>>(shared);
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }
    }
}
