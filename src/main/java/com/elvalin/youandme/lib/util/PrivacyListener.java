package com.elvalin.youandme.lib.util;

/**
 * 隐私对话框的回调
 */
public interface PrivacyListener {

    /**
     * Called from the confirm button; the privacy agreement dialog has stored "user_term_privacy"
     * as true before this.
     */
    void onAcceptPrivacy();

    /**
     * Called from the deny or cancel button. Nothing is stored.
     */
    void onRejectPrivacy();
}
