package com.lannolia.sdk.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * A raw JSON response, delivered on the main thread.
 */
public interface JsonCallback {
    void onResponse(JSONObject response);

    void onError(VolleyError error);
}
