package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lannolia.sdk.utils.ImageLoaderFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks when the newest message was posted: {"updated_at": millis}.
 */
public class MessageChecker {
    private final Context context;

    public MessageChecker(Context context) {
        this.context = context;
    }

    /**
     * Gets the app token first when there is none; without one the check is dropped.
     */
    public void check(final JsonCallback callback) {
        AuthorizationApi.authorize(context, new AuthorizationListener() {
            @Override
            public void onResult(boolean isError) {
                if (!isError) {
                    send(callback);
                }
            }
        });
    }

    private void send(final JsonCallback callback) {
        final Map<String, String> headers = Api.headers(context);
        JsonObjectRequest request = new JsonObjectRequest(Api.serverUrl(context) + "api/messages/check", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        request.setShouldCache(false);
        ImageLoaderFactory.getRequestQueue(context).add(request);
    }
}
