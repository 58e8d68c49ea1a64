/*
 * Posts JSON API requests through one shared OkHttpClient and hands either a parsed BaseInfo or an
 * exception to a RequestListener. A call runs from request or requestWithFormData through
 * requestWithFragment to prepareRequest, which stores the path, flattens the params and records
 * the response type. sendRequest then shows an optional dialog, builds the URL and calls
 * postRequest. OkHttp's callback runs handleResponse or handleError, which call the listener
 * directly or, when useHandler is set, post what 0 or 1 to a ClientHandler that routes into
 * dispatchMessage. A byte counter shared by all instances is updated under the class lock.
 */
package com.elvalin.youandme.lib.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.lover.LoveDiaryListFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.net.http.RequestData;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.PushDispatcher;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.UMaSystem;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    protected static final JsonApiClient dispatcher = new JsonApiClient();
    protected static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by every ApiClient and subclass, so all posts use the same OkHttp
     * connection pool and settings.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Running total of request and response body bytes across all instances. It is changed only
     * inside synchronized (ApiClient.class) blocks and logged when AppUtils.isEnabled().
     */
    protected static long totalBytes = 0;
    /**
     * Every constructor overwrites this initial value through setBaseUrl.
     */
    public String baseUrl = "http://api.backend.example/";

    /**
     * Set only by requestWithFormData. When non-null, sendRequest adds a payload entry holding
     * requestJson, and postRequest sends this form body instead of the single data field.
     */
    protected RequestData formData;
    /**
     * Params rendered by BaseParams.toString(). They are appended right after apiPath with no
     * separator, and only when inBody is false.
     */
    protected String queryString;

    /**
     * Chooses the parse path in handleResponse. True uses jsonToBeanWithPackage with fieldName;
     * false uses fillFromJson.
     */
    protected boolean useCustomType;
    protected String fieldName;

    /**
     * Class given to JsonHelper to build the BaseInfo. With useCustomType, a null value makes
     * handleResponse return without calling the listener.
     */
    protected Class responseType;
    protected Dialog loadingDialog = null;
    /**
     * init seeds country, versionId, version and os. prepareRequest replaces the whole object with
     * the flattened params.
     */
    protected JSONObject requestJson;
    /**
     * Stays null when useHandler is false, and every use checks useHandler first.
     */
    protected ClientHandler handler = null;
    protected RequestListener callback;
    /**
     * Starts empty, so get() returns null until sendRequest receives a non-null Activity. Because
     * it is weak, a pending call does not keep the Activity alive.
     */
    protected WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    protected String apiPath;
    protected boolean useHandler = true;
    /**
     * When true, handleResponse copies the raw body string into info.responseJSON.
     */
    protected boolean keepResponse = false;

    /**
     * Defaults: host from getBaseUrl, generic parsing, delivery through the handler, and the raw
     * body not kept.
     */
    public ApiClient() {
        setBaseUrl(null);
        init(false, null, true, false);
    }


    public ApiClient(boolean useCustomType) {
        setBaseUrl(null);
        init(useCustomType, null, true, false);
    }

    public ApiClient(boolean useCustomType, String fieldName) {
        setBaseUrl(null);
        init(useCustomType, fieldName, true, false);
    }

    public static void doNothing() {

    }

    public ApiClient(boolean useCustomType, boolean useHandler, boolean keepResponse) {
        setBaseUrl(null);
        init(useCustomType, null, useHandler, keepResponse);
    }

    /**
     * baseHost overrides the stored host unless it is empty, in which case getBaseUrl decides.
     */
    public ApiClient(boolean useCustomType, boolean useHandler, boolean keepResponse, String baseHost) {
        setBaseUrl(baseHost);
        init(useCustomType, null, useHandler, keepResponse);
    }

    /**
     * Shows the dialog, remembers the Activity, counts the request bytes and builds the URL. It
     * posts the request unless the connectivity check fails, in which case the failure goes
     * through handleError and nothing is sent.
     */
    protected void sendRequest(Activity act, Resources resources, boolean progressBar, RequestListener callback, boolean inBody) {

        // With no Activity there is no dialog, activityRef keeps its earlier value, and the
        // connectivity check below is skipped.
        if (act != null) {
            if (progressBar) {
                // Null resources give the dialog an empty message.
                String msg = resources == null ? "" : resources.getString(R.string.loading_and_wait);
                this.loadingDialog = DialogUtil.showLoadingDialogWithMessage(act, msg);
            }
            this.activityRef = new WeakReference<Activity>(act);
        }

        String bodyStr = requestJson.toString();
        this.callback = callback;
        new RequestData().put("data", bodyStr);
        String url = baseUrl + apiPath;
        if (!inBody)
            url += queryString;
        synchronized (ApiClient.class) {
            // getBytes() uses the platform default charset, so the count is in that encoding.
            totalBytes += bodyStr.getBytes().length;
        }
        if (AppUtils.isEnabled())
            UMaSystem.info("youandme_data", String.format("byte:%d  kb:%d  url:%s", totalBytes, totalBytes / 1024L, apiPath));
        if (formData != null) {
            formData.put("payload", requestJson.toString());
        }
        if (apiPath.contains("getLandMarkLog"))
            UMaSystem.info("error_loglist", apiPath);


        // Here handleError gets a null Activity, so it adds no second toast, but it still
        // dismisses the dialog and notifies the listener.
        if (!LoveDiaryListFragment.isNetworkConnected() && act != null) {
            ToastUtil.showToastRes(act, R.string.network_not_available);
            this.handleError(new IOException("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e"), null, false);

            return;
        }
        this.postRequest(url, requestJson.toString());
        return;
    }



    /**
     * Seeds requestJson and stores the delivery flags. The handler is made here, so it binds to
     * the Looper of the constructing thread, and that thread must have one.
     */
    private void init(boolean useCustomType, String fieldName, boolean useHandler, boolean keepResponse) {
        requestJson = new JSONObject();
        try {
            requestJson.put("country", "cn");

            requestJson.put("versionId", "1001");
            requestJson.put("version", "1001");
            requestJson.put("os", "a");

            this.useCustomType = useCustomType;
            this.fieldName = fieldName;
            this.useHandler = useHandler;
            this.keepResponse = keepResponse;
            if (useHandler)
                handler = new ClientHandler(new WeakReference<ApiClient>(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getBaseUrl() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        String host = appPrefs.getString("backup_api_host", null);
        String baseUrl = "http://api.backend.example/";
        if (TextUtils.isEmpty(host))
            return baseUrl;
        if (host.startsWith("http://") || host.startsWith("https://"))
            if (host.endsWith("/") == false)
                return String.format("%s/", host);
            else
                return host;

        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl))
            this.baseUrl = getBaseUrl();
        else
            this.baseUrl = baseUrl;
    }

    // what 0: success with a BaseInfo, what 1: failure with an Exception
    public void dispatchMessage(Message msg) {
        // Runs on the ClientHandler's thread, so listener callbacks arrive there rather than on
        // OkHttp's thread.
        switch (msg.what) {
            case 0:
                // Both onSucc overloads are called in turn for one success; a non-BaseInfo object
                // is ignored.
                if (msg.obj instanceof BaseInfo) {
                    callback.onSucc((BaseInfo) msg.obj);
                    callback.onSucc((BaseInfo) msg.obj, this);
                }
                break;
            case 1:
                Exception e = (Exception) msg.obj;
                if (callback == null)
                    break;
                callback.onFailed(e, e.toString(), this);
                break;

        }
    }

    /**
     * Builds a form body whose single data field holds bodyStr, swaps in formData's body when that
     * is set, and enqueues the POST. OkHttp calls back on its own thread, so both outcomes go
     * through handleError or handleResponse, which hand delivery to the handler when useHandler is
     * set.
     */
    void postRequest(final String url, String bodyStr) {
        if (AppUtils.isEnabled()) {
            String message = "mob_api_url:" + url + "\r\nrequest:\r\n" + bodyStr + "\r\n        \r\n";
            UMaSystem.print(message);
        }

        //请求body
        RequestBody requestBody = new FormEncodingBuilder().add("data", bodyStr).build();
        // Form data from requestWithFormData (its "payload" holds the JSON) is sent in its place.
        if (formData != null) {
            try {
                requestBody = formData.toRequestBody();
            } catch (IOException e) {
                // A failure to build the body is reported like a network failure, and no request
                // is sent.
                handleError(e, activityRef.get(), false);
                return;
            }
        }


        //请求request
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        //发送请求，处理回调
        httpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println(e.getMessage() + "------------");
                e.printStackTrace();
                // ignoreToast is true for these four endpoints, so their failures skip the
                // network-error toast but still reach the listener.
                handleError(e, activityRef.get(), url.contains("Marker/getLandMarkerList") || url.contains("Marker/getLandMarkLog") || url.contains("Log/limit") || url.contains("User/checkPairWithMe"));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // 先判断http状态。如果失败，事件派发前端报错
                if (!response.isSuccessful()) {
                    System.out.println("Unexcepted code------------");
                    // Closing the unread body releases the connection before the error is
                    // reported.
                    response.body().close();
                    // A null Activity is passed here, so no toast appears for any non-2xx status,
                    // whatever the endpoint flag says.
                    handleError(new IOException("Unexcepted code" + response), null, url.contains("Marker/getLandMarkerList") || url.contains("Marker/getLandMarkLog") || url.contains("Log/limit") || url.contains("User/checkPairWithMe"));
                } else {
                    // 获取网络数据，解析成实体类事件派发实体类
                    String bodyStr = response.body().string();
                    if (AppUtils.isEnabled()) {
                        String message = "mob_api_url:" + url + "\r\nresponse:" + bodyStr + "\r\n       \r\n";
                        UMaSystem.print(message);
                    }
                    if (url.contains("Tbk/searchItem"))
                        Log.d("tbk", bodyStr);
                    if (url.contains("User/getValidApnByVersionId"))
                        Log.d("initEaseMob", bodyStr);

                    if (url.contains("UserEx/changeSocial"))
                        Log.d("user_change_social", bodyStr);
                    // Parsing happens on OkHttp's thread; only delivery moves to the handler.
                    handleResponse(bodyStr, activityRef.get());

                }
            }
        });

    }

    /**
     * Hook that lets subclasses veto a request by path; this class always allows it.
     */
    public boolean shouldRequest(String url) {
        return true;
    }

    /**
     * Entry point for requests whose params go in the body. It returns silently, with no callback,
     * when shouldRequest vetoes the path.
     */
    public void request(BaseParams params, Class respType, BaseFragment frag, boolean needDialog, String apiPath, RequestListener callback) {

        boolean req = shouldRequest(apiPath);
        if (!req)
            return;
        requestWithFragment(params, respType, frag, needDialog, apiPath, true, callback);
    }

    /**
     * A null or detached fragment (getActivity() returns null) yields no Activity, which means no
     * dialog, no connectivity check and no toasts.
     */
    public void requestWithFragment(BaseParams params, Class respType, BaseFragment frag, boolean needDialog, String apiPath, boolean inBody, RequestListener callback) {
        Activity act = null;
        if (frag != null && frag.getActivity() != null) {
            act = frag.getActivity();
        }
        this.prepareRequest(params, respType, act, needDialog, apiPath, inBody, callback);
    }

    /**
     * Stores formData on the instance before the normal path runs, so postRequest sends it as the
     * body.
     */
    public void requestWithFormData(RequestData formData, BaseParams params, Class respType, BaseFragment frag, boolean needDialog, String apiPath, RequestListener callback) {
        boolean req = shouldRequest(apiPath);
        if (!req)
            return;
        this.formData = formData;
        requestWithFragment(params, respType, frag, needDialog, apiPath, true, callback);
    }

    /**
     * Per-call state lives on the instance, so a second call before the first reply overwrites
     * apiPath, requestJson, responseType and the callback.
     */
    public void prepareRequest(BaseParams params, Class respType, Activity act, boolean progressBar, String apiPath, boolean inBody, RequestListener callback) {
        this.apiPath = apiPath;
        this.requestJson = JsonHelper.toJsonFlat(params);
        this.responseType = respType;
        if (!inBody)
            this.queryString = params.toString();

        if (apiPath.equals("User/getValidApnByVersionId"))
            Log.d("user_get_valid_apn", "User/getValidApnByVersionId");
        // When AutoGuideManager reports that no auto guide is required, User/updateUserInfo is
        // dropped here with no callback.
        if (!AutoGuideManager.isAutoGuideRequired()) {
            if (apiPath.equals("User/updateUserInfo"))
                return;
        }
        Resources resources = null;
        // A non-null Activity whose getResources() returns null also ends the request without any
        // callback.
        if (act != null) {
            resources = act.getResources();
            if (resources == null)
                return;
        }

        this.sendRequest(act, resources, progressBar, callback, inBody);


    }

    /**
     * Logs the exception, dismisses the dialog, optionally toasts on the UI thread, then reports
     * the failure. It does this as what 1 on the handler or directly on the current thread. Any
     * exception thrown along the way is printed and swallowed, and the finally dismisses the
     * dialog again.
     */
    private void handleError(Exception exception, final Activity act, boolean ignoreToast) {
        try {


            if (exception != null)
                UMaSystem.error("youandme", exception.toString());
            if (this.loadingDialog != null)
                this.loadingDialog.dismiss();
            if (act != null && !ignoreToast) {
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        // The text comes from application resources, while the context is the
                        // Activity's base context.
                        ToastUtil.showToastText(act.getBaseContext(), MyApplication.instance().getResources().getString(R.string.network_error));
                    }
                });
            }

            if (this.callback != null) {
                // With useHandler set, onFailed later runs on the handler thread through
                // dispatchMessage case 1.
                if (this.useHandler)
                    this.handler.obtainMessage(1, exception).sendToTarget();
                else
                    this.callback.onFailed(exception, exception.toString(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.loadingDialog != null)
                this.loadingDialog.dismiss();
        }

    }

    /**
     * Counts the body bytes, rejects bodies without an action key, parses into responseType,
     * copies reason and action from the top-level JSON and delivers the BaseInfo. The finally
     * dismisses the dialog on every path.
     */
    private void handleResponse(String content, final Activity act) {

        UMaSystem.info("youandme_body", content);
        JSONObject json = null;
        try {
            synchronized (ApiClient.class) {
                totalBytes += content.getBytes().length;
            }
            if (AppUtils.isEnabled())
                UMaSystem.info("youandme_data", String.format("byte:%d  kb:%d  url:%s data:%s", totalBytes, totalBytes / 1024L, apiPath, content.replace("\r\n", "")));
            // A plain substring test guards the parse. A body without it is reported as an error
            // with ignoreToast true, so no toast is shown.
            if (content.indexOf("\"action\":") == -1) {
                this.handleError(new Exception("\u6d88\u606f\u683c\u5f0f\u9519\u8bef"), this.activityRef.get(), true);
                UMaSystem.info("youandme", "message format error");
                return;
            }
            json = new JSONObject(content);
            BaseInfo info = null;
            if (useCustomType) {

                if (this.responseType == null)
                    return;
                info = (BaseInfo) JsonHelper.jsonToBeanWithPackage(this.responseType, json, fieldName);
            } else {
                info = (BaseInfo) JsonHelper.fillFromJson(this.responseType, json);
            }
            // A null bean from JsonHelper is reported as a failure instead of a success.
            if (info == null) {
                if (callback != null) {
                    if (useHandler)
                        handler.obtainMessage(1, new Exception("Base Info is not null")).sendToTarget();
                    else
                        callback.onFailed(new Exception("Base Info is not null"), "Base Info is not null", this);
                }
                return;
            }
            // reason is optional but must read as an int if present. action is required, and a
            // missing action throws JSONException, which is handled below.
            if (json.has("reason"))
                info.reason = json.getInt("reason");
            info.action = json.getString("action");
            // Every successfully parsed body is also passed raw to PushDispatcher before delivery.
            PushDispatcher.handleApnPayload(content);

            if (keepResponse)
                info.responseJSON = content;


            if (callback != null) {
                if (useHandler)
                    handler.obtainMessage(0, info).sendToTarget();
                else
                    callback.onSucc(info, this);
            }

        } catch (JSONException e) {
            // Any JSON failure, from new JSONObject through getString, toasts when an Activity is
            // known and reports a failure to the listener.
            e.printStackTrace();
            if (act != null) {
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showToastText(act.getBaseContext(), MyApplication.instance().getResources().getString(R.string.network_error));
                    }
                });
            }
            if (callback != null) {
                if (this.useHandler)
                    this.handler.obtainMessage(1, new Exception("Base Info is not null")).sendToTarget();
                else
                    this.callback.onFailed(new Exception("Base Info is not null"), "Base Info is not null", this);
            }
        } finally {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    }

    /**
     * Forwards each message to its ApiClient's dispatchMessage on the thread whose Looper it was
     * created on.
     */
    public static class ClientHandler extends Handler {
        // Held strongly: callers keep no reference to their ApiClient, so a weak one could be
        // cleared while a reply waits in the queue, and the reply would be lost.
        private final ApiClient client;

        public ClientHandler(WeakReference<ApiClient> client) {
            // Unwraps the reference at construction; init passes the client itself, so the field
            // is that instance.
            this.client = client.get();
        }

        public void handleMessage(Message msg) {
            client.dispatchMessage(msg);
        }
    }

}
