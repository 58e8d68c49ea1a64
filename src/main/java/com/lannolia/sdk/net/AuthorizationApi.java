package com.lannolia.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.sdk.entity.AccessToken;
import com.lannolia.sdk.entity.ErrorObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-level OAuth2 token (client credentials, the host package as client id). It is kept in
 * the settings file until it expires.
 */
public class AuthorizationApi {

    static AccessToken loadToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Api.SETTINGS, Context.MODE_PRIVATE);
        if (!prefs.contains("access_token")) {
            return null;
        }
        AccessToken token = new AccessToken();
        token.setAccessToken(prefs.getString("access_token", null));
        token.setType(prefs.getString("token_type", null));
        token.setExpiresIn(prefs.getLong("expires_in", 0));
        token.setExpiresTime(prefs.getLong("expires_time", 0));
        return token;
    }

    static String getToken(Context context) {
        AccessToken token = loadToken(context);
        return token == null || token.isExpired() ? null : token.getAccessToken();
    }

    /**
     * Listeners waiting for the token request in flight; null when none is.
     */
    private static List<AuthorizationListener> waiting;

    private static void finish(boolean isError) {
        List<AuthorizationListener> listeners = waiting;
        waiting = null;
        for (AuthorizationListener l : listeners) {
            l.onResult(isError);
        }
    }

    public static void authorize(final Context context, final AuthorizationListener listener) {
        if (getToken(context) != null) {
            listener.onResult(false);
            return;
        }
        if (waiting != null) {
            waiting.add(listener);
            return;
        }
        waiting = new ArrayList<AuthorizationListener>();
        waiting.add(listener);
        Api.post(context, "oauth/token", Api.params("grant_type", "client_credentials", "client_id", context.getPackageName()),
                Api.OBJECT, new ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object body) {
                        JSONObject json = (JSONObject) body;
                        AccessToken token = new AccessToken();
                        token.setAccessToken(json.optString("access_token"));
                        token.setType(json.optString("token_type"));
                        token.setExpiresIn(json.optLong("expires_in"));
                        token.setExpiresTime(System.currentTimeMillis() + token.getExpiresIn() * 1000);
                        context.getSharedPreferences(Api.SETTINGS, Context.MODE_PRIVATE).edit()
                                .putString("access_token", token.getAccessToken())
                                .putString("token_type", token.getType())
                                .putLong("expires_in", token.getExpiresIn())
                                .putLong("expires_time", token.getExpiresTime()).apply();
                        finish(false);
                    }

                    @Override
                    public void onError(ErrorObject error) {
                        finish(true);
                    }
                });
    }
}
