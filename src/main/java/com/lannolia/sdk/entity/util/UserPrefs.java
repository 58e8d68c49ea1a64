package com.lannolia.sdk.entity.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lannolia.sdk.entity.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

/**
 * The current identity of the game centre (a guest, the host app's user or the phone account),
 * its token and the last sign-in time, kept in SharedPreferences.
 */
public class UserPrefs {
    private static final String PREFS = "mrq_user_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, User user) {
        prefs(context).edit().putString("user", encode(user)).apply();
    }

    /**
     * Never null: with nothing stored, an empty user comes back.
     */
    public static User getUser(Context context) {
        User user = decode(prefs(context).getString("user", null));
        return user == null ? new User() : user;
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    /**
     * The saved token, else the stored user's own token.
     */
    public static String getToken(Context context) {
        String token = prefs(context).getString("token", null);
        return token != null ? token : getUser(context).getToken();
    }

    public static void saveSignInTime(Context context, long millis) {
        prefs(context).edit().putLong("signin_time", millis).apply();
    }

    /**
     * True unless the last sign-in fell on the same calendar day as now.
     */
    public static boolean canSignIn(Context context, long now) {
        long last = prefs(context).getLong("signin_time", 0);
        if (last == 0) {
            return true;
        }
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(last);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(now);
        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR);
    }

    public static String encode(User user) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(user);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static User decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return (User) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
