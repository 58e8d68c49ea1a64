package com.elvalin.youandme.fragment.im;

import android.util.Log;

import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.util.chat.ExtendedChatMessage;

/**
 * Listener for one voice upload. Both outcomes are posted through the fragment's activity, so
 * getActivity() must be non-null when the response arrives.
 */
class IMChatFragment$VoiceSendCallback extends RequestListener {
    final IMChatFragment fragment;
    /**
     * This can be null, and then both runnables skip the local-record deletion.
     */
    final ChatMsgEntity entity;
    final ExtendedChatMessage message;

    IMChatFragment$VoiceSendCallback(IMChatFragment fragment, ChatMsgEntity entity, ExtendedChatMessage message) {
        this.fragment = fragment;
        this.entity = entity;
        this.message = message;
    }

    @Override
    public void onFailed(Throwable t, String strMsg, ApiClient client) {
        super.onFailed(t, strMsg, client);
        this.fragment.getActivity().runOnUiThread(new IMChatFragment$VoiceSendCallback$SendFailedRunnable(this));
    }

    @Override
    public void onProgress(long progress, long maxSize) {
        super.onProgress(progress, maxSize);
    }

    @Override
    public void onSucc(BaseInfo entity) {
        Log.d("youandme", "语音发送成功");
        super.onSucc(entity);
        this.fragment.getActivity().runOnUiThread(new IMChatFragment$VoiceSendCallback$SendSuccessRunnable(this, entity));
    }
}
