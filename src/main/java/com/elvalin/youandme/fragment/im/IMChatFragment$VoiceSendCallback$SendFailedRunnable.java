package com.elvalin.youandme.fragment.im;

/**
 * UI-thread side of a failed voice upload. It drops the pending local record, like the success
 * path, but passes 2 instead of 3.
 */
class IMChatFragment$VoiceSendCallback$SendFailedRunnable implements Runnable {
    final IMChatFragment$VoiceSendCallback callback;

    IMChatFragment$VoiceSendCallback$SendFailedRunnable(IMChatFragment$VoiceSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if(this.callback.entity != null) {
            this.callback.fragment.deleteMessageByDbId(this.callback.entity.localDBId);
        }

        this.callback.fragment.sendFileMessage(this.callback.message, 2);
    }
}
