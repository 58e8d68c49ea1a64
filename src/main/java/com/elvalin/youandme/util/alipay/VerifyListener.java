/*
 * Reports prop-order verification results from PropVerifyCallback to its caller.
 */
package com.elvalin.youandme.util.alipay;

import com.elvalin.youandme.first.base.entity.out.AlipayVerifyInfo;

public interface VerifyListener {
    void onVerifyFailed(AlipayManager alipayManager);

    void onVerifySucceeded(AlipayManager alipayManager, AlipayVerifyInfo alipayVerifyInfo);
}
