package com.elvalin.youandme.first.base.entity.in;

/**
 * Order to check after payment, for AStore/alipayVerify and AStore/alipayPropVerify.
 */
public class AlipayVerifyParams extends BaseParams {

    public String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
