/*
 * Keeps one process-wide User in a static field as a lazy cache in front of the user stored
 * through UserApi2.
 */
package com.lannolia.sdk.rebuild.entity;

import android.content.Context;

import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.UserApi2;

public class UserCache {

    private static User currentUser;

    public static User getCurrentUser(Context context) {
        return loadCurrentUser(context, false);
    }

    /**
     * With forceUpdate the user is always reloaded. Otherwise only an empty cache is filled, so a
     * null result is retried on the next call.
     */
    public static User loadCurrentUser(Context context, boolean forceUpdate) {
        if (forceUpdate) {
            currentUser = null;
            currentUser = UserApi2.loadUser(context);
        } else {
            if (null == currentUser) {
                currentUser = UserApi2.loadUser(context);
            }
        }
        return currentUser;
    }

    public static void saveCurrentUser(Context context, User user) {
        if (null != user) {
            UserApi2.saveUser(context, user);
            // After saving, the cache is cleared rather than set to user, so the next read reloads
            // what UserApi2 stored. A null user is ignored entirely.
            currentUser = null;
        }
    }
}
