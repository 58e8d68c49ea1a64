/*
 * Hosts a VIP store web page and bridges it to native payment. After each onLoadPaged callback it
 * pushes device and membership details into the page's JavaScript. Event-bus messages start native
 * Alipay or WeChat payment, hand order parameters back to the page, set the title, or record an
 * order id. A recorded id in mOrderId is verified on every resume, after a delay behind a loading
 * dialog. The bus registration in onCreate is undone in onDetachedFromWindow.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.AlipayOrderParams;
import com.elvalin.youandme.first.base.entity.in.GetUserAuthTokenParams;
import com.elvalin.youandme.first.base.entity.in.GetVipProductListParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetUserAuthTokenInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.util.WxPayHelper;
import com.elvalin.youandme.util.LoadingDialog;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.util.alipay.AlipayManager;
import com.elvalin.youandme.util.alipay.OrderCallback;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.util.FriendLocationManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingUserWebActivity extends SettingWebViewActivity {

	/**
	 * Created lazily by getAlipayHelper, so read it through that method rather than directly.
	 */
	private AlipayManager mAliPayHelper;
	WxPayHelper wxOrderHelper = new WxPayHelper();
	/**
	 * Loading dialog owned by validOrder; each call dismisses any showing instance before
	 * replacing it.
	 */
	private Dialog mDialog;
	/**
	 * Set by event 53 or by a WeChat success callback; while non-null, every onResume runs
	 * validOrder on it.
	 */
	private String mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets an https page load http resources; applied only on API levels above 21.
		if(android.os.Build.VERSION.SDK_INT > 21){
			getWebView().getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Paired with the unregister in onDetachedFromWindow so events stop once the window is
		// gone.
		EventBusUtil.register(this);
		getWebView().getSettings().setBlockNetworkImage(false);
		mtvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusUtil.unregister(this);
	}

	@Override
	protected void onLoadPaged(WebView view, String url) {
		super.onLoadPaged(view, url);
		// Runs on every page-loaded callback, so a reload sends the product parameters again.
		getProductList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing to verify until an order id has been recorded.
		if(mOrderId == null)
			return;
		validOrder(mOrderId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getProductList() {
		GetVipProductListParams params = new GetVipProductListParams();
		params.setDeviceName(android.os.Build.MODEL);
		// renew is "0" only when the VIP state is None and "1" for any other state.
		params.setRenew(FriendLocationManager.getInstance().getVipState2() == UserDefault.VipState.None ? "0" : "1");
		params.setVipState(String.valueOf(FriendLocationManager.getInstance().getVipState2()));
		params.setBrand(android.os.Build.BRAND);
		// Channel comes from the manifest metadata key UMENG_CHANNEL.
		params.setChannel(AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL"));
		// The flat JSON of params becomes the single string argument to the page's
		// onFetchVipProductList.
		final String jsOnFetchVipList = String.format("javascript:onFetchVipProductList('%s')", JsonHelper.toJsonFlat(params).toString());
		postDelay(new Runnable() {
			@Override
			public void run() {
				getWebView().evaluateJavascript(jsOnFetchVipList, new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
					}
				});
			}
		}, 0);
	}

	private void callJSOnOrderPay(String jsonParams) {
		final String jsOnOrderPay = String.format("javascript:onOrderPay('%s')", jsonParams);
		getWebView().evaluateJavascript(jsOnOrderPay, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
			}
		});
	}

	private void getUserAuthToken(String userToken, String from) {
		final GetUserAuthTokenParams params = new GetUserAuthTokenParams();
		params.setUserToken(userToken);
		// On success the returned token goes to the page; failures reach only the base listener.
		new ApiClient(true, true, false).request(params, GetUserAuthTokenInfo.class, null, false, "H5Store/getUserAuthToken", new RequestListener() {
			@Override
			public void onFailed(Throwable ex, String url, ApiClient apiClient) {
				super.onFailed(ex, url, apiClient);
			}
			@Override
			public void onSucc(BaseInfo info, ApiClient apiClient) {
				super.onSucc(info, apiClient);
				final GetUserAuthTokenInfo userInfo = (GetUserAuthTokenInfo) info;
				storeUserTokenToWebPage(userInfo.getUserToken());
			}
		});
	}

	private void storeUserTokenToWebPage(String userToken) {
		final String function = "key_save_user_token";
		final String format = "javascript:onCompletedSave('%s','%s')";
		// For token "abc" this yields javascript:onCompletedSave('key_save_user_token','abc').
		final String jsOnLoadData = String.format(format, function, userToken);
		getWebView().evaluateJavascript(jsOnLoadData, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
			}
		});
	}

	private void storeEntityToWebPage(String userToken) {
		String from = android.os.Build.BRAND;
		// The brand is sent lower-cased, and a null brand becomes "unknow".
		if (from != null) {
			from = from.toLowerCase();
		} else {
			from = "unknow";
		}
		// macid carries the SDK level as text, for example "30".
		String macid = String.valueOf(android.os.Build.VERSION.SDK_INT);
		String version = String.valueOf(AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext()));
		try {
			// UTF-8 is always available, so the catch does not run in practice. If it did, the raw
			// token would be sent.
			userToken = URLEncoder.encode(userToken, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For brand Xiaomi, version 105, SDK 30 and token "a=b", this produces
		// onLoadedData('a','xiaomi','105','30','a%3Db').
		final String jsOnLoadData = String.format("javascript:onLoadedData('a','%s','%s','%s','%s')", from, version, macid,
				userToken);
		postDelay(new Runnable() {
			@Override
			public void run() {
				getWebView().evaluateJavascript(jsOnLoadData, new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
					}
				});
			}
		}, 0);
	}

	/**
	 * MAIN_ORDERED queues delivery onto the main thread, so the WebView and view calls below run
	 * on the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void eventBusForAsyncTask(EventMessage event) {
		// Each case reads the "extra" entry and returns when it is null. The casts expect a
		// String, or a CharSequence for case 52, and throw otherwise.
		switch (event.getType()) {
			// pay through the native Alipay channel
			case 67: {
				Object sl = event.getData().get("extra");
				if (sl == null)
					return;
				clickedAlipayNativeChannel((String) sl);
				break;
			}
			// pay through WeChat
			case 65: {
				Object sl = event.getData().get("extra");
				if (sl == null)
					return;
				final AlipayOrderParams params = AlipayManager.buildOrderParams((String) sl);
				// payFrom is 2 for the WeChat path and 1 for the page path in case 51.
				params.setPayFrom(2);
				wxOrderHelper.pay(this, params, new WxPayHelper.OnOrderPayListener() {
					@Override
					public void onOrderPaySucced(String orderId) {
						// Only a non-null id replaces mOrderId, so the next onResume verifies the
						// WeChat order.
						if(orderId != null){
							mOrderId = orderId;
						}
					}
				});
				break;
			}
			// hand the order parameters back to the page
			case 51: {
				Object sl = event.getData().get("extra");
				if (sl == null)
					return;
				final AlipayOrderParams params = AlipayManager.buildOrderParams((String) sl);
				params.setPayFrom(1);
				callJSOnOrderPay(JsonHelper.toJsonFlat(params).toString());
				break;
			}
			// set the activity title
			case 52: {
				Object sl = event.getData().get("extra");
				if (sl == null)
					return;
				final CharSequence title = (CharSequence) sl;
				mtvTitle.setText(title);
				break;
			}
			// remember the order id for verification on resume
			case 53:{
				Object sl = event.getData().get("extra");
				if(sl == null)
					return;
				final String orderId = (String)sl;
				mOrderId = orderId;
				// Also persisted under "alipay_orderid", so the id is kept in preferences as well
				// as in the field.
				AppPrefs.getInstance().putString("alipay_orderid", mOrderId);
				break;
			}
			default:
				break;
		}
	}

	private void validOrder(final String orderId) {
		if(orderId == null)
			return;
		// Dismissing first keeps repeated resumes from stacking dialogs.
		if(mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
		mDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
		mDialog.show();
		// Waits 1000 ms, hides the dialog, then hands the order to verifyVipOrder.
		postDelay(new Runnable() {
			@Override
			public void run() {
				if(mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				getAlipayHelper().verifyVipOrder(orderId, SettingUserWebActivity.this, true);
			}
		}, 1000);
	}

	private void clickedAlipayNativeChannel(final String vipOrderInnerInfo) {
		getAlipayHelper().requestOrder(this, vipOrderInnerInfo, 1, new OrderCallback() {
			@Override
			public void onOrderFailed(AlipayManager aliPayHelper, Exception ex) {
				// Failure is only logged, and only when AppUtils.isEnabled() is true; the user
				// sees nothing.
				if (AppUtils.isEnabled()) {
					LogUtil.log("alipay_onOrderFailed:" + ex.getMessage());
				}
			}

			@Override
			public void onOrderSucced(AlipayManager aliPayHelper, final String orderId) {
				// Verification is deferred through postDelay with zero delay rather than run
				// inside the order callback.
				postDelay(new Runnable() {
					@Override
					public void run() {
						getAlipayHelper().verifyVipOrder(orderId, SettingUserWebActivity.this, true);
					}
				}, 0);
			}
		});
	}

	/**
	 * Lazily creates one AlipayManager per activity instance and reuses it for ordering and
	 * verification.
	 */
	public AlipayManager getAlipayHelper() {
		if (mAliPayHelper == null) {
			mAliPayHelper = new AlipayManager();
		}
		return mAliPayHelper;
	}
}
