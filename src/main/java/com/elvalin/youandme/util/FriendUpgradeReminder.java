/*
 * Shows a one-time dialog asking the user to have their partner upgrade when the partner's
 * reported app version is below a threshold for its OS code. The reminded flag stops repeats for
 * the life of this object, and confirming the dialog turns the reminder off for good in the stored
 * app config.
 */
package com.elvalin.youandme.util;

import android.content.Context;

import com.elvalin.youandme.R;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

public class FriendUpgradeReminder {

    static FriendUpgradeReminder instance;

    /**
     * Set just before the dialog is shown, so at most one dialog appears per instance even if it
     * is dismissed without confirming.
     */
    private boolean reminded;

    public static FriendUpgradeReminder getInstance() {
        if (instance == null) {
            instance = new FriendUpgradeReminder();
        }
        return instance;
    }

    /**
     * Returns without a dialog when the OS or version is missing, or when the version is at or
     * above the threshold for OS code i or a; code hm never reminds.
     */
    public void remindFriendUpgrade(Context context, int osVerIos, int osVerAndroid) {

        if (reminded) {
            return;
        }
        String friendOs = DefaultConfig.getInstance().getCurrentFriend().getFriendOs();
        String friendVer = DefaultConfig.getInstance().getCurrentFriend().getFriendVer();
        if (friendOs == null || friendVer == null) {
            return;
        }
        // A non-numeric version counts as unknown.
        int ver;
        try {
            ver = Integer.valueOf(friendVer);
        } catch (NumberFormatException e) {
            return;
        }
        if (friendOs.equals("i") && ver >= osVerIos) {
            return;
        }
        if (friendOs.equals("a") && ver >= osVerAndroid) {
            return;
        }
        if (friendOs.equals("hm")) {
            return;
        }
        // The stored opt-out is checked last, after the version checks have passed.
        if (!DefaultConfig.getInstance().getApp().isRemindFriendUpgrade()) {
            return;
        }
        reminded = true;
        DialogManager.getInstance().showDialogByResIdsSimple(context, R.string.iy_friend_ver_lower_tip_ok, R.string.iy_friend_ver_lower_tip_cancel, R.string.iy_friend_ver_lower_tip, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // Only confirming writes the opt-out; cancelling leaves later instances free to
                // remind again.
                DefaultConfig.getInstance().getApp().setRemindFriendUpgrade(false);
                DefaultConfig.getInstance().getApp().Store();
            }
        });
    }
}
