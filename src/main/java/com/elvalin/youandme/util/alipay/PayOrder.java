/*
 * Holds the signed pay string and order id that startAlipayPay passes to PayThread.
 */
package com.elvalin.youandme.util.alipay;

public class PayOrder extends PayParamsBase {
    private String orderId;
    private String payInfo;

    public PayOrder(String str, String str2) {
        this.payInfo = str;
        this.orderId = str2;
    }

    public String getPayInfo() {
        return this.payInfo;
    }

    public String getOrderId() {
        return this.orderId;
    }
}
