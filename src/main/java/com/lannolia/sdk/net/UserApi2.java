package com.lannolia.sdk.net;

import android.content.Context;

import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserPrefs;

/**
 * The logged-in account (kept on the device; null when logged out) and the account calls: phone
 * login and registration, SMS codes, password and phone changes and the daily sign-in.
 */
public class UserApi2 {
    private static final String PREFS = "mrq_account";

    public static void saveUser(Context context, User user) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("user", UserPrefs.encode(user)).apply();
    }

    public static void updateUser(Context context, User user) {
        saveUser(context, user);
    }

    public static User loadUser(Context context) {
        return UserPrefs.decode(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("user", null));
    }

    public static void clearUser(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * The daily check-in → {"award": points}; a second one the same day fails with "aleary_checkin".
     */
    public static void signIn(Context context, String token, String userId, ApiCallback callback) {
        Api.post(context, "api/checkin", Api.params("token", token, "uid", userId), Api.OBJECT, callback);
    }

    /**
     * Sends an SMS code to the phone.
     */
    public static void sendAuthCode(Context context, String phone, ApiCallback callback) {
        Api.post(context, "api/sms/send", Api.params("phone", phone), Api.OBJECT, callback);
    }

    /**
     * Checks an SMS code without using it up.
     */
    public static void verifyAuthCode(Context context, String phone, String code, ApiCallback callback) {
        Api.post(context, "api/sms/verify", Api.params("phone", phone, "code", code), Api.OBJECT, callback);
    }

    /**
     * Binds the account to a new phone → User.
     */
    public static void changePhone(Context context, String phone, User user, String code, ApiCallback callback) {
        Api.post(context, "api/account/phone", Api.params("token", user == null ? null : user.getToken(), "phone", phone,
                "code", code), Api.USER, callback);
    }

    public static void login(Context context, String phone, String password, ApiCallback callback) {
        Api.post(context, "api/account/login", Api.params("phone", phone, "password", password), Api.USER, callback);
    }

    public static void register(Context context, String phone, String code, String password, ApiCallback callback) {
        Api.post(context, "api/account/register", Api.params("phone", phone, "code", code, "password", password), Api.USER, callback);
    }

    public static void resetPassword(Context context, String phone, String code, String password, ApiCallback callback) {
        Api.post(context, "api/account/password", Api.params("phone", phone, "code", code, "password", password), Api.USER, callback);
    }

    /**
     * Checks the logged-in account's password.
     */
    public static void verifyPassword(Context context, String password, ApiCallback callback) {
        Api.post(context, "api/account/password/verify", Api.params("password", password), Api.OBJECT, callback);
    }
}
