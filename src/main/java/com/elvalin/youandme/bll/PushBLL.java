/*
 * Sends the device's push token to the server under the logged-in user and keeps retrying until
 * the server accepts it. uploadPushToken waits in two-second steps until the current user is
 * known, builds the request, and hands ApiClient a callback that remembers the token type. The
 * callback re-posts the same upload on the shared handler after two seconds when the request fails
 * or the reply's reason is not 1. A static helper also copies a mydata field into appdata on a
 * JSON object.
 */
package com.elvalin.youandme.bll;

import android.os.Handler;
import android.text.TextUtils;

import com.elvalin.youandme.first.base.entity.in.PushUploadTokenParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.NumberConstants;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.map.MapUserIdHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  PushBLL
 *
 *  上传 pushtoken 到服务端
 */
public class PushBLL {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    static PushBLL instance;

    /**
     * Bound to the looper of the thread that creates the instance; every delayed retry is posted
     * here.
     */
    Handler handler=new Handler();

    /**
     * Mutates and returns the same object; for example {"mydata":5} becomes
     * {"mydata":5,"appdata":5}, and an object without mydata comes back unchanged.
     */
    public static JSONObject copyMyDataToAppData(JSONObject extJson) throws JSONException {
        if(extJson.has("mydata")){
            extJson.put("appdata",extJson.get("mydata"));
        }
        return extJson;
    }

    public static PushBLL getInstance() {
        if(instance==null){
            instance=new PushBLL();
        }
        return instance;
    }



    /** Binds this device's push channel to the logged-in user on the server. */
    public void register(Integer channel) {
        uploadPushToken(channel);
    }

    public void uploadPushToken(final Integer tokenType){
        // A type of 0 is skipped entirely; tokenType must be non-null because it is unboxed here.
        if (tokenType.intValue() == 0){
            return;
        }

        UserConfig me = DefaultConfig.getInstance().getMe();
        if(me==null || TextUtils.isEmpty(me.getUserId())){
            // 用户信息未就绪，稍后重试
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-enters this method after 2000 ms, so it keeps polling until the user info
                    // is ready.
                    uploadPushToken(tokenType);
                }
            },2000);
            return;
        }

        final String userId=me.getUserId();
        PushUploadTokenParams params=new PushUploadTokenParams();
        // For the PUSH_EM type the token sent is the value from getEasemobUID; every other type
        // sends the user id itself.
        if (tokenType == NumberConstants.PUSH_EM){
            params.setToken(me.getEasemobUID());
        }else{
            params.setToken(userId);
        }
        params.setTokenType(tokenType);
        ApiClient apiClient=new ApiClient();
        apiClient.request(params, BaseInfo.class,null,false,"User/uploadtoken",new TokenUploadCallback(tokenType));
        // Records the current user id right after the request is issued, whatever its outcome.
        MapUserIdHelper.recordCurrentUserId();
    }

    /**
     * Keeps the token type so that a retry repeats the upload for the same channel.
     */
    private class TokenUploadCallback extends RequestListener {

        private final Integer tokenType;

        TokenUploadCallback(Integer tokenType)
        {
            this.tokenType = tokenType;
        }
        @Override
        public void onSucc(BaseInfo obj) {
            // A reply whose reason is anything other than 1 is treated as rejected, and the whole
            // upload runs again after 2000 ms, starting with the user check.
            if(obj.reason.intValue() != 1){
                handler.postDelayed(new SuccessRetryTask(this), 2000);
            }
        }

        @Override
        public void onFailed(Throwable e, String strError, ApiClient apiClient) {
            // The retry is scheduled before the base handler runs, so every failure sets one up.
            handler.postDelayed(new FailureRetryTask(this), 2000);
            super.onFailed(e, strError, apiClient);
        }

        /**
         * Both retry tasks call uploadPushToken with the callback's stored type; this one runs
         * after a rejected reply and the next after a failed request.
         */
        class SuccessRetryTask implements Runnable{
            private final TokenUploadCallback cb;

            SuccessRetryTask(TokenUploadCallback cb)
            {
                this.cb = cb;
            }
            @Override
            public void run() {
                uploadPushToken(cb.tokenType);
            }
        }

        class FailureRetryTask implements Runnable{
            private final TokenUploadCallback cb;

            FailureRetryTask(TokenUploadCallback cb)
            {
                this.cb = cb;
            }
            @Override
            public void run() {
                uploadPushToken(cb.tokenType);
            }
        }
    }
}
