package com.elvalin.youandme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receivers of pushes (APN) that ApnInfoBuild.registerBroadCast registers for the
 * action "com.elvalin.youandme.lib.base.net.apn.ApnReceiver"; the intent carries the push as the
 * extras "apn" (BaseApnInfo) and "apn_json" (its JSON text). Subclasses override onReceive (and
 * call super).
 */
public class ApnReceiver extends BroadcastReceiver {
    public ApnReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
