/*
 * Tells the user their invite was rejected, in a message dialog from DialogManager shown over this
 * activity's layout. Confirming broadcasts finishInvite and finishInviteWait. Dismissing the
 * dialog broadcasts both again and then finishes the activity, so receivers can get each event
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

public class InviteFailedActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_failed);

        // showMessageDialog returns the dialog, so the dismiss listener is chained directly onto
        // its result.
        DialogManager.getInstance().showMessageDialog(this,getString(R.string.first_reason_invited_reject),new ConfirmDialog.OnConfirmListener(){
            public void onConfirm(ConfirmDialog dlg){
                EventBroadcaster.getInstance().sendWithExtras("finishInvite",null);
                EventBroadcaster.getInstance().sendWithExtras("finishInviteWait",null);}
        }).setOnDismissListener(new DialogInterface.OnDismissListener(){
            public void onDismiss(DialogInterface pt){
                EventBroadcaster.getInstance().sendWithExtras("finishInvite",null);
                EventBroadcaster.getInstance().sendWithExtras("finishInviteWait",null);
                finish();
            }});
    }
}
