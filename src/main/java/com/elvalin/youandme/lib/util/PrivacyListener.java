package com.elvalin.youandme.lib.util;

/**
 * 隐私对话框的回调
 */
public interface PrivacyListener {

    /**
     * Called after the confirm button has stored "user_term_privacy" as true.
     */
    void onAcceptPrivacy();

    /**
     * Called from the deny or cancel button. Nothing is stored.
     */
    void onRejectPrivacy();
}
