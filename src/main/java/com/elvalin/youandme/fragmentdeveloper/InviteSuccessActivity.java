/*
 * Announces that the invite was accepted, in a message dialog from DialogManager shown over this
 * activity's layout. Confirming broadcasts finishInvite, finishInviteWait and inviteSuccess.
 * Dismissing sends the same three events and then finishes the activity, so receivers can get them
 * twice if confirming also dismisses.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elvalin.youandme.R;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.util.ConfirmDialog;

public class InviteSuccessActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_success);

        DialogManager.getInstance().showMessageDialog(this,getString(R.string.first_reason_invited_accepted),new ConfirmDialog.OnConfirmListener(){
            public void onConfirm(ConfirmDialog dlg){
                EventBroadcaster.getInstance().sendWithExtras("finishInvite",null);
                EventBroadcaster.getInstance().sendWithExtras("finishInviteWait",null);
                // inviteSuccess is the one event this screen adds beyond those sent by the
                // rejection screen.
                EventBroadcaster.getInstance().sendWithExtras("inviteSuccess",null);

            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener(){
            public void onDismiss(DialogInterface pt){
                EventBroadcaster.getInstance().sendWithExtras("finishInvite",null);
                EventBroadcaster.getInstance().sendWithExtras("finishInviteWait",null);
                EventBroadcaster.getInstance().sendWithExtras("inviteSuccess",null);
                finish();
            }});
    }
}
