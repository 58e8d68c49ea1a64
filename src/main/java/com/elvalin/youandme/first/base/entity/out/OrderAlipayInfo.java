/*
 * Holds the Alipay payment string and the order number for one order, both as plain strings on top
 * of BaseInfo.
 */
package com.elvalin.youandme.first.base.entity.out;

public class OrderAlipayInfo extends BaseInfo {

    private String orderAlipay; //支付宝支付信息

    private String orderid;    //订单号码

    public String getOrderAlipay() {
        return orderAlipay;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderAlipay(String orderAlipay) {
        this.orderAlipay = orderAlipay;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
