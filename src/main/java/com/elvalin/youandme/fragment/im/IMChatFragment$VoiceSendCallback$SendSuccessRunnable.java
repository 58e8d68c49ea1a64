package com.elvalin.youandme.fragment.im;

import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UploadFileInfo;

/**
 * Runs on the UI thread after a voice upload succeeds. It drops the pending local record, then
 * resends the message with getImage() stored in extraLabel.
 */
class IMChatFragment$VoiceSendCallback$SendSuccessRunnable implements Runnable {
    final IMChatFragment$VoiceSendCallback callback;
    final BaseInfo info;

    IMChatFragment$VoiceSendCallback$SendSuccessRunnable(IMChatFragment$VoiceSendCallback callback, BaseInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        if(this.callback.entity != null) {
            this.callback.fragment.deleteMessageByDbId(this.callback.entity.localDBId);
        }

        // This cast holds only when the listener's result is an UploadFileInfo; any other BaseInfo
        // subtype throws ClassCastException.
        UploadFileInfo data = (UploadFileInfo)this.info;
        this.callback.message.extraLabel = data.getImage();
        this.callback.fragment.sendFileMessage(this.callback.message, 3);

    }
}
