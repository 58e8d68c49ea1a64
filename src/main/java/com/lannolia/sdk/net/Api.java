package com.lannolia.sdk.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserPrefs;
import com.lannolia.sdk.utils.ImageLoaderFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP part of the game-centre API on Volley. The server's address is the setting
 * "server_url" in the SharedPreferences file "mrq_sdk_settings".
 * Every call carries the app token (Authorization: Bearer) and the current user's token
 * (X-User-Token). Bodies are JSON; an error answer is {"code": ..., "message": ...}.
 */
final class Api {
    static final String SETTINGS = "mrq_sdk_settings";
    static final String DEFAULT_SERVER = "http://gamecenter.example/";
    static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Turns a response body into the object handed to ApiCallback.onSuccess.
     */
    interface Parser {
        Object parse(String body) throws Exception;
    }

    static final Parser OBJECT = new Parser() {
        @Override
        public Object parse(String body) throws Exception {
            return new JSONObject(body);
        }
    };

    static final Parser USER = new Parser() {
        @Override
        public Object parse(String body) throws Exception {
            return toUser(new JSONObject(body));
        }
    };

    /**
     * Maps each element of a JSON array body.
     */
    interface ItemParser {
        Object parse(JSONObject item) throws Exception;
    }

    static Parser list(final ItemParser item) {
        return new Parser() {
            @Override
            public Object parse(String body) throws Exception {
                JSONArray array = new JSONArray(body);
                java.util.ArrayList<Object> list = new java.util.ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(item.parse(array.getJSONObject(i)));
                }
                return list;
            }
        };
    }

    static String serverUrl(Context context) {
        String url = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString("server_url", DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The logged-in account's token, else the current identity's.
     */
    static String userToken(Context context) {
        User account = UserApi2.loadUser(context);
        if (account != null && account.getToken() != null) {
            return account.getToken();
        }
        return UserPrefs.getToken(context);
    }

    static User toUser(JSONObject json) {
        User user = new User();
        user.setUid(json.optString("uid"));
        user.setId(json.optString("id", null));
        user.setName(json.optString("name", null));
        user.setNickName(json.optString("nickname", null));
        user.setIcon(json.optString("icon", null));
        user.setPhone(json.optString("phone", null));
        user.setToken(json.optString("token", null));
        user.setPlatform(json.optInt("platform"));
        user.setScore((float) json.optDouble("golds", 0));
        user.setLevel(json.optInt("point"));
        return user;
    }

    static ErrorObject toError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            return new ErrorObject("network_error", "网络连接失败", 0);
        }
        try {
            JSONObject json = new JSONObject(new String(response.data, UTF8));
            return new ErrorObject(json.optString("code"), json.optString("message"), response.statusCode);
        } catch (Exception e) {
            return new ErrorObject("server_error", "服务器错误", response.statusCode);
        }
    }

    static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    static void get(Context context, String path, Map<String, String> params, Object tag, Parser parser, ApiCallback callback) {
        Uri.Builder builder = Uri.parse(serverUrl(context) + path).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        send(context, Request.Method.GET, builder.build().toString(), null, null, null, tag, parser, callback);
    }

    static void post(Context context, String path, Map<String, String> params, Parser parser, ApiCallback callback) {
        send(context, Request.Method.POST, serverUrl(context) + path, params, null, null, null, parser, callback);
    }

    /**
     * Sends a raw body (for the avatar upload) instead of form fields.
     */
    static void upload(Context context, String path, byte[] body, String contentType, Parser parser, ApiCallback callback) {
        send(context, Request.Method.POST, serverUrl(context) + path, null, body, contentType, null, parser, callback);
    }

    static Map<String, String> headers(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        String appToken = AuthorizationApi.getToken(context);
        if (appToken != null) {
            headers.put("Authorization", "Bearer " + appToken);
        }
        String userToken = userToken(context);
        if (userToken != null) {
            headers.put("X-User-Token", userToken);
        }
        return headers;
    }

    /**
     * Calls onStart, gets the app token first when there is none, then sends.
     */
    private static void send(final Context context, final int method, final String url, final Map<String, String> form,
                             final byte[] body, final String contentType, final Object tag, final Parser parser,
                             final ApiCallback callback) {
        callback.onStart();
        if (url.endsWith("oauth/token") || AuthorizationApi.getToken(context) != null) {
            enqueue(context, method, url, form, body, contentType, tag, parser, callback);
            return;
        }
        AuthorizationApi.authorize(context, new AuthorizationListener() {
            @Override
            public void onResult(boolean isError) {
                if (isError) {
                    callback.onError(new ErrorObject("unauthorized", "授权失败", 401));
                } else {
                    enqueue(context, method, url, form, body, contentType, tag, parser, callback);
                }
            }
        });
    }

    private static void enqueue(final Context context, int method, String url, final Map<String, String> form,
                                final byte[] body, final String contentType, Object tag, final Parser parser,
                                final ApiCallback callback) {
        final Map<String, String> headers = headers(context);
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Object result;
                try {
                    result = parser.parse(response);
                } catch (Exception e) {
                    callback.onError(new ErrorObject("parse_error", "数据格式错误", 200));
                    return;
                }
                callback.onSuccess(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(toError(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            public String getBodyContentType() {
                return contentType != null ? contentType : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body != null ? body : super.getBody();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The server answers UTF-8 whatever the content type says.
                return Response.success(new String(response.data, UTF8),
                        com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(false);
        // No retries: a repeated POST would sign in or register twice.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        if (tag != null) {
            request.setTag(tag);
        }
        ImageLoaderFactory.getRequestQueue(context).add(request);
    }

    static void cancel(Context context, Object tag) {
        ImageLoaderFactory.getRequestQueue(context).cancelAll(tag);
    }

    /**
     * Hands a cached list to the callback as if the server had sent it.
     */
    static void deliver(ApiCallback callback, List list) {
        callback.onStart();
        callback.onSuccess(list);
    }
}
