/*
 * Asks for confirmation before deleting one chat message. A click loads the tip and button texts
 * from string resources and shows a confirm dialog. Confirming passes the message's local database
 * id to the chat fragment's deleteMessageByDbId.
 */
package com.elvalin.youandme.callback;

import android.view.View;
import android.view.View.OnClickListener;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.util.ConfirmDialog;

/**
 * 删除消息项
 */
public class DeleteMessageClickListener implements OnClickListener{
    private BaseFragment fragment;
    private ChatMsgEntity message;

    public DeleteMessageClickListener(BaseFragment fragment, ChatMsgEntity message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        String title = fragment.getResources().getString(R.string.delete_message);
        String deleteMsg = fragment.getResources().getString(R.string.delete_message_tips);
        String yes = fragment.getResources().getString(R.string.delete);

        DialogManager.getInstance().showDialogByText(fragment.getActivity(), yes, fragment.getString(R.string.cancel), deleteMsg, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // The fragment passed to the constructor must be an IMChatFragment here; any other
                // BaseFragment makes this cast throw ClassCastException.
                IMChatFragment fragment1 = (IMChatFragment) fragment;
                //删除消息
                fragment1.deleteMessageByDbId(message.localDBId);
            }
        });
    }
}
