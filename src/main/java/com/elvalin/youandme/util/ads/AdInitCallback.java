/*
 * Callback that an ad SDK start-up reports its success or failure to.
 */
package com.elvalin.youandme.util.ads;

public interface AdInitCallback {

    // 初始化成功
    void onInitSuccess();

    // 初始化失败
    void onInitFail();
}
