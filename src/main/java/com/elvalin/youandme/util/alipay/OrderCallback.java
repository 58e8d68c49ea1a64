/*
 * Reports the outcome of requestOrder's payment to its caller.
 */
package com.elvalin.youandme.util.alipay;

public interface OrderCallback {
    void onOrderFailed(AlipayManager alipayManager, Exception exception);

    void onOrderSucced(AlipayManager alipayManager, String str);
}
