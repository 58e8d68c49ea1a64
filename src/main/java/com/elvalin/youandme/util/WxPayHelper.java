package com.elvalin.youandme.util;

import android.app.Activity;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.AlipayOrderParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.OrderAlipayInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.ToastUtil;

/**
 * WeChat Pay for the store page and the prop dialog (billing stand-in). The order is created on
 * the backend (PayWX/wxOrderPay); the WeChat app that would take the money is not part of this
 * build, so nothing is ever paid here. An order id that the backend hands out goes to the
 * listener, and the caller's own verification then answers unpaid until the backend confirms it.
 */
public class WxPayHelper {

    public interface OnOrderPayListener {
        void onOrderPaySucced(String orderId);
    }

    public void pay(final Activity activity, AlipayOrderParams params, final OnOrderPayListener listener) {
        new ApiClient(true).prepareRequest(params, OrderAlipayInfo.class, activity, true, "PayWX/wxOrderPay", true, new RequestListener() {
            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                if (info.reason != null && info.reason.intValue() == 1 && listener != null) {
                    listener.onOrderPaySucced(((OrderAlipayInfo) info).getOrderid());
                    return;
                }
                ToastUtil.showToastRes(activity, R.string.pay_order_fail_tip);
            }

            @Override
            public void onFailed(Throwable error, String message, ApiClient client) {
                super.onFailed(error, message, client);
                ToastUtil.showToastRes(activity, R.string.pay_order_fail_tip);
            }
        });
    }
}
