/*
 * Sends one API request using the state kept on ApiClient and reports its outcome through a
 * RequestListener. It may show a loading dialog, wraps the request JSON as a "data" entry or as
 * "payload" in a preset formData, adds its size to a shared byte counter, and hands the request to
 * the dispatcher. The anonymous AsyncResponseHandler parses a successful body into a BaseInfo of
 * responseType. It reports results, failures and progress to the listener and closes the dialog.
 */
package com.elvalin.youandme.lib.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.util.Log;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.lib.net.http.AsyncResponseHandler;
import com.elvalin.youandme.lib.net.http.RequestData;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *服务器请求接口网络请求发送类
 */

public class ServerRequest extends ApiClient {

	@Override
	protected void sendRequest(final Activity activity, final Resources resources, boolean isShowLoading,
			final RequestListener callback, boolean isPost) {
		
		// Without an activity there is no dialog and no toasts; resources is only read on those
		// paths.
		if (activity != null) {
			if (isShowLoading) {
				loadingDialog = DialogUtil
						.showLoadingDialogWithMessage(activity,resources.getString(R.string.loading_tips));
			}
			// Kept weakly so the pending request does not hold the activity.
			activityRef = new WeakReference<Activity>(activity);
		}
			
		String data = requestJson.toString();
		// Stored on the client, and the handler reads this field when it fires, so a later send
		// replaces the listener for any request still running.
		this.callback = callback;
		RequestData requestData = new RequestData();
		requestData.put("data", data);

		String url = baseUrl + apiPath;
		Log.d("阿杰", "url为：" + url);
		// Non-POST requests append the extra URL parameters
		if (!isPost) {
			// For POST, queryString is not used at all.
			url = url + queryString;
		}

		// Locking on ApiClient.class keeps concurrent requests from losing updates to the shared
		// counter.
		synchronized (ApiClient.class) {
			totalBytes += data.getBytes().length;
		}
		LogUtil.debug("youandme_data", String.format("byte:%d  kb:%d  url:%s", 
				totalBytes,totalBytes/1024, apiPath));

		// A preset payload replaces the plain request data
		if (formData != null) {
			// The "data" entry built above is dropped here, and the same formData object is
			// reused, so each send overwrites its "payload" key.
			formData.put("payload", requestJson.toString());
			requestData = formData;
		}

		dispatcher.dispatch(isPost, url, requestData, new AsyncResponseHandler() {
			
			@Override
			public void onFailureText(Throwable error, String responseBody) {
				// Continues the base chain to onFailureCause, which does nothing here.
				super.onFailureText(error, responseBody);
				// Errors from the dialog, toast or listener are printed and not thrown back into
				// the response handler.
				try {
					if (error != null)
						LogUtil.error("youandme", error.toString());
					
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						}
					if (activity!=null) {
						ToastUtil.showToastText(activity.getBaseContext(),  resources.getString(R.string.net_error));
					}
					
					if (ServerRequest.this.callback != null) {
						ServerRequest.this.callback.onFailed(error, responseBody, ServerRequest.this);
					}
						
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.debug("request_location", "remove:"+ apiPath);
			}

			@Override
			public void onProgress(int bytesWritten,
					int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (ServerRequest.this.callback != null)
					ServerRequest.this.callback.onProgress(bytesWritten, totalSize);
			}

			
			@Override
			public void onSuccess(String body) {	
				
				LogUtil.debug("youandme_body", body);
				
				try {

					synchronized (ApiClient.class) {
						totalBytes += body.getBytes().length;
					}
					LogUtil.debug("youandme_data", String.format("byte:%d  kb:%d  url:%s", 
							totalBytes,totalBytes/1024, apiPath));
					
					// A quick text test: a body with no "action": substring never reaches the JSON
					// parser and is sent down the failure path instead.
					if (body.indexOf("\"action\":") == -1) {
						// a response without an action field is malformed
						onFailureText(new Throwable("消息格式错误"), body);
						LogUtil.debug( "youandme", "message format error");
						return;
					}

					JSONObject json = new JSONObject(body);
					BaseInfo info;
					// useCustomType picks between the two JsonHelper mappings of the same JSON
					// into responseType.
					if (useCustomType) {
						info = (BaseInfo) JsonHelper.jsonToBean(responseType, json);
					} else {
						info = (BaseInfo) JsonHelper.fillFromJson(responseType, json);
					}
					
					if ( json.has("reason") ) {
						info.reason = json.getInt("reason");
					}
					// The text test above also matches a nested action key, so getString can still
					// throw JSONException here if the top level lacks one.
					info.action = json.getString("action");
					
					if (ServerRequest.this.callback != null) {
						ServerRequest.this.callback.onSucc(info);
					}
				} catch (JSONException e) {
					// Parse errors reach the listener with the exception text in place of the
					// response body.
					e.printStackTrace();
					if (activity != null)
						ToastUtil.showToastText(activity.getBaseContext(), resources.getString(R.string.net_error));
						
					if (ServerRequest.this.callback != null)
						ServerRequest.this.callback.onFailed(e, e.toString(), ServerRequest.this);
					
				} finally {
					// The finally block closes the dialog on every exit, including the early
					// return for a malformed body.
					Dialog dialog = loadingDialog;
					if (dialog != null)
						dialog.dismiss();
				}
			}
		});
	}
}
