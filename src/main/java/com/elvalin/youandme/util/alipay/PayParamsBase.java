/*
 * Base type that startAlipayPay accepts and casts to PayOrder.
 */
package com.elvalin.youandme.util.alipay;

public class PayParamsBase {
}
