package com.lannolia.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The current identity on the server: the host app's user, a guest, the profile and the avatar.
 */
public class UserApi {

    /**
     * Logs in the host app's user (id = its openId, nickname and avatar) → User.
     */
    public static void login(Context context, User user, ApiCallback callback) {
        Api.post(context, "api/users/login", Api.params("openid", user.getId(), "nickname", user.getNickName(),
                "icon", user.getIcon()), Api.USER, callback);
    }

    /**
     * A guest user for this device → User.
     */
    public static void loadUser(Context context, ApiCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(Api.SETTINGS, Context.MODE_PRIVATE);
        String device = prefs.getString("device_id", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", device).apply();
        }
        Api.post(context, "api/users/guest", Api.params("device", device), Api.USER, callback);
    }

    /**
     * Sends the picture as the user's avatar → the user with the new icon URL.
     */
    public static void uploadAvatar(Context context, final User user, File file, final ApiCallback callback) {
        byte[] data;
        try {
            FileInputStream in = new FileInputStream(file);
            data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            in.close();
        } catch (IOException e) {
            callback.onError(new ErrorObject("file_error", "图片读取失败", 0));
            return;
        }
        Api.upload(context, "api/users/avatar", data, "image/jpeg", new Api.Parser() {
            @Override
            public Object parse(String body) throws Exception {
                user.setIcon(new JSONObject(body).getString("icon"));
                return user;
            }
        }, callback);
    }

    /**
     * Saves nickname and avatar → User.
     */
    public static void updateUser(Context context, User user, ApiCallback callback) {
        Api.post(context, "api/users/update", Api.params("nickname", user.getNickName(), "icon", user.getIcon()), Api.USER, callback);
    }

    public static void logout(Context context, ApiCallback callback) {
        Api.post(context, "api/users/logout", Api.params(), Api.OBJECT, callback);
    }
}
