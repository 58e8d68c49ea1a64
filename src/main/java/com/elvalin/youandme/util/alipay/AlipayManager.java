/*
 * Runs an Alipay purchase and then confirms it with the server. requestOrder sends device, user
 * and product details to AStore/alipayOrder and receives a signed order string. PayThread passes
 * that string to the SDK's PayTask off the main thread and posts the result map to the handler.
 * The handler turns resultStatus into an OrderCallback success or failure.
 * verifyVipOrder/checkOrder confirm VIP orders at AStore/alipayVerify, and
 * verifyAfterDelay/verifyPropOrder confirm prop orders at AStore/alipayPropVerify. The activity,
 * payResult, orderCallback and progressDialog fields are shared instance state, so each new
 * request replaces the previous one's values.
 */
package com.elvalin.youandme.util.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.AlipayOrderParams;
import com.elvalin.youandme.first.base.entity.in.AlipayVerifyParams;
import com.elvalin.youandme.first.base.entity.out.AlipayVerifyInfo;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.OrderAlipayInfo;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.FriendLocationManager;

import java.util.Date;
import java.util.Map;

public class AlipayManager {
   /**
    * Loading dialog opened by verifyAfterDelay and closed by PropVerifyCallback through
    * dismissProgressDialog.
    */
   Dialog progressDialog;
    /**
     * Handles the AStore/alipayVerify reply. Being static, it keeps no manager reference, only the
     * activity it reports to.
     */
    static class VipVerifyCallback extends RequestListener {
        private final Activity activity;
        /**
         * When true, confirming the success dialog sets result code 100 and finishes the activity.
         */
        private final boolean finishOnConfirm;
        /**
         * Controls only the toast for a non-success reason; onFailed shows its toast either way.
         */
        private final boolean showFailToast;

        class VipConfirmListener implements ConfirmDialog.OnConfirmListener {
            VipConfirmListener() {
            }

            @Override
            public void onConfirm(ConfirmDialog confirmDialog) {
                if (VipVerifyCallback.this.finishOnConfirm) {
                    VipVerifyCallback.this.activity.setResult(100);
                    VipVerifyCallback.this.activity.finish();
                }
            }
        }

        @Override
        public void onFailed(Throwable th, String str, ApiClient apiClient) {
            // A transport or request failure always toasts, whatever showFailToast says.
            ToastUtil.showToastRes(this.activity, R.string.vip_verify_fail_tip);
        }

        @Override
        public void onSucc(BaseInfo baseInfo) {
            // A reason of 1 is the success case here, as in every onSucc in this class; any other
            // value falls to the toast branch below.
            if (baseInfo.reason.intValue() == 1) {
                AlipayVerifyInfo alipayVerifyInfo = (AlipayVerifyInfo) baseInfo;
                Integer valueOf = Integer.valueOf(alipayVerifyInfo.getVipDays());
                // VIP days and expiry are saved and committed before any UI, so they are stored
                // even when no dialog appears.
                UserDefault.instance().setVipDays(valueOf);
                UserDefault.instance().setVipExpire(alipayVerifyInfo.getVipExpire());
                UserDefault.instance().commit();
                EventBroadcaster.getInstance().send("event_vip_show");
                // Removes the pending order id that requestOrder saved for flag 1, because this
                // order is now confirmed.
                AppPrefs.getInstance().remove("alipay_orderid");
                // Puts the expiry value into the placeholder of the success text.
                String format = String.format(this.activity.getString(R.string.vip_verify_succ_tip), new Object[]{alipayVerifyInfo.getVipExpire()});
                LogUtil.log("alipay:confirm payment succed and send notify for pay_succed.");
                EventBroadcaster.getInstance().send("alipay_payment_succed");
                // The dialog appears only for a positive day count. With vipDays 0 the data is
                // still saved and both events are still sent, but nothing is shown.
                if (this.activity != null && valueOf.intValue() > 0) {
                    DialogManager.getInstance().showMessageDialog(this.activity, format, new VipConfirmListener());
                }
            } else if (this.activity != null && this.showFailToast) {
                ToastUtil.showToastRes(this.activity, R.string.pay_order_fail_tip);
            }
        }

        VipVerifyCallback(Activity activity, boolean z, boolean z2) {
            this.activity = activity;
            this.finishOnConfirm = z;
            this.showFailToast = z2;
        }
    }

    /**
     * Handles the AStore/alipayPropVerify reply. It holds the manager so it can close the
     * manager's dialog and pass the manager to the listener.
     */
    static class PropVerifyCallback extends RequestListener {
        private final Activity activity;
        private final AlipayManager manager;
        private final VerifyListener verifyListener;

        /**
         * Calls onVerifySucceeded only after the user confirms the success dialog, never directly
         * from the reply.
         */
        class PropConfirmListener implements ConfirmDialog.OnConfirmListener {
            private final AlipayVerifyInfo info;

            PropConfirmListener(AlipayVerifyInfo alipayVerifyInfo) {
                this.info = alipayVerifyInfo;
            }

            @Override
            public void onConfirm(ConfirmDialog confirmDialog) {
                if (PropVerifyCallback.this.verifyListener != null) {
                    PropVerifyCallback.this.verifyListener.onVerifySucceeded(PropVerifyCallback.this.manager, this.info);
                }
            }
        }

        PropVerifyCallback(AlipayManager alipayManager, Activity activity, VerifyListener verifyListener) {
            this.manager = alipayManager;
            this.activity = activity;
            this.verifyListener = verifyListener;
        }

        @Override
        public void onFailed(Throwable th, String str, ApiClient apiClient) {
            // The dialog is dismissed first in both the success and failure paths, so it closes
            // however the request ends.
            this.manager.dismissProgressDialog();
            if (this.verifyListener != null) {
                this.verifyListener.onVerifyFailed(this.manager);
            }
        }

        @Override
        public void onSucc(BaseInfo baseInfo) {
            this.manager.dismissProgressDialog();
            if (baseInfo.reason.intValue() == 1) {
                AlipayVerifyInfo alipayVerifyInfo = (AlipayVerifyInfo) baseInfo;
                Integer valueOf = Integer.valueOf(alipayVerifyInfo.getVipDays());
                Integer valueOf2 = alipayVerifyInfo.getType().intValue();
                String string = this.activity.getString(R.string.prop_verify_succ_tip);
                // Type 0 fills the placeholder with the expiry and type 1 fills it with the
                // "unlimited" text. Any other type leaves the string unformatted.
                if (valueOf2.intValue() == 0) {
                    string = String.format(string, new Object[]{alipayVerifyInfo.getVipExpire()});
                } else if (valueOf2.intValue() == 1) {
                    string = String.format(string, new Object[]{this.activity.getString(R.string.prop_positive_unlimited)});
                }
                // Even with reason 1, a day count of 0 is reported as a failure. For example,
                // reason 1 with vipDays 0 leads to onVerifyFailed, not to a dialog.
                if (this.activity != null && valueOf.intValue() > 0) {
                    DialogManager.getInstance().showMessageDialog(this.activity, string, new PropConfirmListener(alipayVerifyInfo));
                } else if (this.verifyListener != null) {
                    this.verifyListener.onVerifyFailed(this.manager);
                }
            } else if (this.verifyListener != null) {
                this.verifyListener.onVerifyFailed(this.manager);
            }
        }
    }

    /**
     * A non-static inner class, because it writes the outer payResult and sends through the outer
     * handler.
     */
    private class PayThread extends Thread {
        private String fromFlag;
        private String orderIdValue;
        private String payParam;

        /**
         * The origin flag is kept as a string so it can go into the result map, for example 1
         * becomes "1".
         */
        private PayThread(String str, String str2, int i) {
            this.payParam = str;
            this.orderIdValue = str2;
            this.fromFlag = String.valueOf(i);
        }

        @Override
        public void run() {
            // payV2 does not return until the SDK payment flow ends, which is why it runs on this
            // worker thread.
            Map<String, String> payV2 = new PayTask(AlipayManager.this.activity).payV2(this.payParam, true);
            AlipayManager.this.payResult = payV2;
            // The origin flag and order id are added to the SDK's own map so the handler can read
            // both from the message.
            AlipayManager.this.payResult.put("IY_YOUANDME_SDK_PAY_FLAG_FROM", this.fromFlag);
            AlipayManager.this.payResult.put("key_order_id", this.orderIdValue);
            Log.i("PayLog", "result=" + AlipayManager.this.payResult.toString());
            Message message = new Message();
            // Must match the what == 1 check in handleMessage, or the result is ignored.
            message.what = 1;
            message.obj = AlipayManager.this.payResult;
            Log.d("PayLog", "result=" + AlipayManager.this.payResult);
            AlipayManager.this.handler.sendMessage(message);
        }
    }

    /**
     * Set by startAlipayPay. PayTask uses it, and the handler uses it for toasts.
     */
    private Activity activity;
    private Map<String, String> payResult;
    /**
     * Set by each requestOrder call, so a later request replaces the earlier caller's callback.
     */
    OrderCallback orderCallback;
    // Receives the pay result posted by PayThread on the main thread.
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                Map map = (Map) message.obj;
                String str2 = (String) map.get("resultStatus");
                String str3 = (String) map.get("IY_YOUANDME_SDK_PAY_FLAG_FROM");
                String str4 = (String) map.get("key_order_id");
                // "9000" is the only success branch. It shows no toast, broadcasts
                // alipay_payment_verify with the origin flag, and passes the order id to
                // onOrderSucced.
                if (TextUtils.equals(str2, "9000")) {
                    LogUtil.log("alipay:app_succed and remote verify");
                    Bundle bundle = new Bundle();
                    bundle.putString("IY_YOUANDME_SDK_PAY_FLAG_FROM", str3);
                    EventBroadcaster.getInstance().sendWithExtras("alipay_payment_verify", bundle);
                    if (AlipayManager.this.orderCallback != null) {
                        AlipayManager.this.orderCallback.onOrderSucced(AlipayManager.this, str4);
                    }
                    return;
                }
                // The application context supplies the exception messages, so failures can still
                // be reported without relying on the activity.
                Context applicationContext = MyApplication.instance().getApplicationContext();
                // "8000" and "6001" get their own messages. Any other status, including a missing
                // one, since TextUtils.equals accepts null, gets the network tip. For example, a
                // null resultStatus reaches the last else.
                if (TextUtils.equals(str2, "8000")) {
                    ToastUtil.showToastRes(AlipayManager.this.activity, R.string.pay_failed);
                    if (AlipayManager.this.orderCallback != null) {
                        AlipayManager.this.orderCallback.onOrderFailed(AlipayManager.this, new Exception(applicationContext.getString(R.string.pay_failed)));
                    }
                } else if (TextUtils.equals(str2, "6001")) {
                    ToastUtil.showToastRes(AlipayManager.this.activity, R.string.pay_canceled);
                    LogUtil.log("alipay:cancel verify");
                    if (AlipayManager.this.orderCallback != null) {
                        AlipayManager.this.orderCallback.onOrderFailed(AlipayManager.this, new Exception(applicationContext.getString(R.string.pay_canceled)));
                    }
                } else {
                    ToastUtil.showToastRes(AlipayManager.this.activity, R.string.pay_failed_and_check_network);
                    if (AlipayManager.this.orderCallback != null) {
                        AlipayManager.this.orderCallback.onOrderFailed(AlipayManager.this, new Exception(applicationContext.getString(R.string.pay_failed_and_check_network)));
                    }
                }
            }
        }
    };

    /**
     * Builds the order request for one product id. Friend id and pair are filled only when a
     * current friend exists. Renew is "0" when the VIP state is None and "1" otherwise, for
     * example "1" for a user who still has VIP.
     */
    public static AlipayOrderParams buildOrderParams(String str) {
        UserConfig currentFriend = DefaultConfig.getInstance().getCurrentFriend();
        AlipayOrderParams alipayOrderParams = new AlipayOrderParams();
        alipayOrderParams.setDeviceName(Build.MODEL);
        if (currentFriend != null) {
            alipayOrderParams.setFriendId(currentFriend.getUserId());
            alipayOrderParams.setPair(DefaultConfig.getInstance().getMe().isPair().booleanValue() ? "1" : "0");
        }
        String valueOf = String.valueOf(new Date().getTime());
        // While AppUtils.isEnabled() is true the salt is a fixed string. Otherwise it is the
        // current time in milliseconds.
        alipayOrderParams.setSalt(AppUtils.isEnabled() ? "test1595735182" : valueOf);
        alipayOrderParams.setOsver(Build.VERSION.RELEASE);
        alipayOrderParams.setPhone(DefaultConfig.getInstance().getMe().getUserName());
        alipayOrderParams.setProductId(str);
        alipayOrderParams.setRenew(FriendLocationManager.getInstance().getVipState2() == UserDefault.VipState.None ? "0" : "1");
        return alipayOrderParams;
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so callers may call it more than
     * once.
     */
    final void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Casts to PayOrder, so any other PayParamsBase subclass would throw here. With a null
     * activity or order no thread starts and no callback fires.
     */
    private void startAlipayPay(Activity activity, PayParamsBase payParamsBase, int i) {
        PayOrder payOrder = (PayOrder) payParamsBase;
        this.activity = activity;
        if (!(activity == null || payOrder == null)) {
            new PayThread(payOrder.getPayInfo(), payOrder.getOrderId(), i).start();
        }
    }

    /**
     * The callback is stored in the field for the handler and also captured locally for the
     * order-request listener.
     */
    public void requestOrder(final Activity activity, String str, final int i, OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
        final OrderCallback orderCallback2 = orderCallback;
        new ApiClient(true).prepareRequest(buildOrderParams(str), OrderAlipayInfo.class, activity, true, "AStore/alipayOrder", true, new RequestListener() {
            @Override
            public void onSucc(BaseInfo baseInfo) {
                super.onSucc(baseInfo);
                if (baseInfo.reason.intValue() == 1) {
                    OrderAlipayInfo orderAlipayInfo = (OrderAlipayInfo) baseInfo;
                    PayOrder payOrder = new PayOrder(orderAlipayInfo.getOrderAlipay(), orderAlipayInfo.getOrderid());
                    // Only origin flag 1 saves the order id under alipay_orderid, where
                    // VipVerifyCallback later removes it.
                    if (i == 1) {
                        AppPrefs.getInstance().putString("alipay_orderid", orderAlipayInfo.getOrderid());
                    }
                    AlipayManager.this.startAlipayPay(activity, payOrder, i);
                    return;
                }
                // A reply without reason 1 gets the same toast and exception text as a request
                // failure.
                ToastUtil.showToastRes(activity, R.string.pay_order_fail_tip);
                if (orderCallback2 != null) {
                    orderCallback2.onOrderFailed(AlipayManager.this, new Exception(activity.getString(R.string.pay_order_fail_tip)));
                }
            }

            @Override
            public void onFailed(Throwable th, String str, ApiClient apiClient) {
                super.onFailed(th, str, apiClient);
                ToastUtil.showToastRes(activity, R.string.pay_order_fail_tip);
                if (orderCallback2 != null) {
                    orderCallback2.onOrderFailed(AlipayManager.this, new Exception(activity.getString(R.string.pay_order_fail_tip)));
                }
            }
        });
    }

    public void verifyAfterDelay(final String str, final Activity activity, final VerifyListener verifyListener) {
        // Closes any earlier dialog before the field is overwritten, so the earlier one is not
        // left open with no reference.
        dismissProgressDialog();
        this.progressDialog = DialogUtil.showLoadingDialogWithMessage(activity, activity == null ? "" : activity.getString(R.string.pay_waiting_tip));
        // Waits 1000 ms on the activity's main looper before sending the prop verification.
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AlipayManager.this.verifyPropOrder(str, activity, verifyListener);
            }
        }, 1000);
    }

    /**
     * Sends the order id to AStore/alipayPropVerify. PropVerifyCallback handles the reply, closes
     * the dialog and calls the listener.
     */
    public void verifyPropOrder(String str, Activity activity, VerifyListener verifyListener) {
        AlipayVerifyParams alipayVerifyParams = new AlipayVerifyParams();
        alipayVerifyParams.orderid = str;
        new ApiClient(true).request(alipayVerifyParams, AlipayVerifyInfo.class, null, false, "AStore/alipayPropVerify", new PropVerifyCallback(this, activity, verifyListener));
    }

    /**
     * Checks again an order that an earlier payment left open (the stored alipay_orderid).
     */
    public void checkOrder(String orderId, Activity activity, boolean z) {
        verifyVipOrder(orderId, activity, z);
    }

    public void verifyVipOrder(String str, Activity activity, boolean z) {
        AlipayVerifyParams alipayVerifyParams = new AlipayVerifyParams();
        alipayVerifyParams.orderid = str;
        // The same flag is passed to prepareRequest and used as both finishOnConfirm and
        // showFailToast.
        new ApiClient(true).prepareRequest(alipayVerifyParams, AlipayVerifyInfo.class, activity, z, "AStore/alipayVerify", true, new VipVerifyCallback(activity, z, z));
    }
}
