/*
 * Queries the server for a pending pairing request addressed to the signed-in user and, when one
 * exists, posts a notification and shows an accept/reject confirmation. requestRefresh runs from
 * onCreate. Accepting calls acceptInvite, which stores the requester as a paired friend in
 * DefaultConfig and persists it. It then downloads the friend's face image before marking the
 * friend current and broadcasting finishInvite and finishInviteWait. Rejecting calls rejectInvite.
 * progressDialog is shared by onCreate, acceptInvite and onDestroy, so it must exist before any
 * accept runs; most paths end in finish().
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.elvalin.youandme.first.base.entity.in.UserInviteAcceptParams;
import com.elvalin.youandme.first.base.entity.in.UserInviteQueryParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.BoolConstants;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LocationCache;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.map.NotificationHelper;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.LoadingDialog;
import com.elvalin.youandme.R;

public class InviteDialogActivity extends Activity {
    /**
     * Loading spinner shown while the accept request runs; created in onCreate and dismissed on
     * accept failure, on reason -1, and in onDestroy.
     */
    private LoadingDialog progressDialog;


    /**
     * Sends acceptbind with both user names. Reason 1 means the pairing succeeded and triggers the
     * local update and face download; reason -1 closes the screen. On success the spinner stays up
     * through the image download and is removed by onDestroy after finish().
     */
    public void acceptInvite(String userName, String friendUserName) {
        progressDialog.show();
        ApiClient apiClient = new ApiClient();
        UserInviteAcceptParams params = new UserInviteAcceptParams();
        params.userName = userName;
        params.friendUserName = friendUserName;
        apiClient.request(params, UserInfo.class, null, false, "User/acceptbind", new RequestListener() {
            @Override
            public void onFailed(Throwable e, String d, ApiClient apiClient) {
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                UserInfo userInfo = (UserInfo) baseInfo;
                // Reason values other than 1 and -1 take no action in this method.
                switch (userInfo.reason) {
                    case 1:
                        DefaultConfig config = DefaultConfig.getInstance();
                        final UserConfig friend = new UserConfig();
                        friend.setUserId(userInfo.getFriendId());
                        // The friend id is written both to LocationCache under this group and key
                        // and, through the friend UserConfig below, to DefaultConfig.
                        LocationCache.putString("iy_me_group_values", "friendUserId", userInfo.getFriendId(), "caches");
                        // The friend's social and login origin are kept on the current user's own
                        // config, not on the friend object.
                        UserConfig me = DefaultConfig.getInstance().getMe();
                        me.setFriendSocialFrom(userInfo.getFriendSocialFrom());
                        me.setFriendSocialUid(userInfo.getFriendSocialUid());
                        me.setFriendLoginFrom(userInfo.getFriendLoginFrom());
                        friend.setPair(BoolConstants.TRUE_BOXED);
                        friend.setSex(userInfo.getFriendSex());
                        friend.setUserFaceUri(userInfo.getFaceFriend());
                        friend.setUserName(userInfo.getFriendUserName());
                        StatisticsReporter.reportEvent("首次登录成功");
                        // The friend is registered and the config persisted before the image
                        // request starts, so the pairing is stored even if the download fails.
                        config.getFriends().setFriendInfo(friend);
                        config.Store();

                        // autoInvite is broadcast right after storing, before the face image is
                        // known.
                        EventBroadcaster.getInstance().sendWithExtras("autoInvite", null);

                        ByteDownloader imageDownloader = new ByteDownloader();
                        // The face image comes from the URI returned by the server. Both callbacks
                        // finish the same way (set current friend, store, broadcast, finish), so
                        // the pairing completes whether or not the image arrives.
                        imageDownloader.requestBytes(friend.getUserFaceUri(), null, getResources(), false, new ByteCallback() {

                            @Override
                            public void onFailed(Throwable e, String d,
                                                 ApiClient apiClient) {
                                // Without the image the friend keeps whatever face drawable it
                                // already had, and the pairing is still finalized.
                                DefaultConfig.getInstance().getFriends().setCurrentFriend(friend);
                                DefaultConfig.getInstance().Store();
                                EventBroadcaster.getInstance().sendWithExtras("finishInvite", null);
                                EventBroadcaster.getInstance().sendWithExtras("finishInviteWait", null);
                                finish();
                            }

                            @Override
                            public void onSucc(byte[] buffer) {
                                Bitmap bmp = BitmapUtils.decodeBytes(buffer);
                                // Bytes that do not decode are neither cached nor applied, but the
                                // flow still goes on to finalize the friend.
                                if (bmp != null) {
                                    // The raw bytes are cached in the setting area, keyed by the
                                    // image URI.
                                    CacheManager.getInstance().saveBytes(friend.getUserFaceUri(), buffer, "setting");
                                    Drawable drawable = BitmapUtils.RoundedBitmapUtils.roundedDrawable(bmp, getResources());
                                    friend.setUserFace(drawable);
                                    EventBroadcaster.getInstance().sendWithExtras("event_userface_changed", null);
                                }
                                // setCurrentFriend and Store run after setUserFace, so the saved
                                // current friend includes the rounded face whenever decoding
                                // worked.
                                DefaultConfig.getInstance().getFriends().setCurrentFriend(friend);
                                DefaultConfig.getInstance().Store();
                                // Broadcasts finishInvite and finishInviteWait to any registered
                                // receivers, then closes this activity.
                                EventBroadcaster.getInstance().sendWithExtras("finishInvite", null);
                                EventBroadcaster.getInstance().sendWithExtras("finishInviteWait", null);
                                finish();

                            }
                        });
                        break;
                    case -1:
                        progressDialog.dismiss();
                        finish();
                        break;
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_dialog);
        getIntent();
        // The spinner must exist before requestRefresh, because an accept triggered from its
        // dialog calls progressDialog.show().
        progressDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
        // The invite query starts at once; the layout stays behind as a backdrop until the confirm
        // dialog appears or the activity finishes.
        requestRefresh();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here covers the success path of acceptInvite, which finishes without
        // dismissing the spinner itself.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Sends rejectaccept with the same parameters as acceptInvite. The response content is ignored
     * and the activity closes on either callback; no spinner is shown for this request.
     */
    public void rejectInvite(String userName, String friendUserName) {
        ApiClient apiClient = new ApiClient();
        UserInviteAcceptParams params = new UserInviteAcceptParams();
        params.userName = userName;
        params.friendUserName = friendUserName;
        apiClient.request(params, UserInfo.class, null, false, "User/rejectaccept", new RequestListener() {
            @Override
            public void onFailed(Throwable e, String d, ApiClient apiClient) {
                finish();
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                finish();
            }
        });
    }

    /**
     * Asks getbindrequest whether a request addressed to the current user's id is pending.
     */
    public void requestRefresh() {
        DefaultConfig config = DefaultConfig.getInstance();
        UserInviteQueryParams params = new UserInviteQueryParams();
        params.setUserId(config.getMe().getUserId());
        ApiClient apiClient = new ApiClient();
        apiClient.request(params, UserInfo.class, null, true, "User/getbindrequest", new RequestListener() {
            @Override
            public void onFailed(Throwable e, String d, ApiClient apiClient) {
                finish();
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                // Only reason 1 means a request is pending; any other value closes the activity at
                // once.
                switch (baseInfo.reason) {
                    case 1:
                        final UserInfo userInfo = (UserInfo) baseInfo;
                        String message = getString(R.string.first_reason_bindconfirm);
                        // The alternate confirmation text is used only when the user token is
                        // valid and the channel check also passes; otherwise the default string
                        // stays.
                        if (AppPrefs.isUserTokenValid()) {
                            if (AutoGuideManager.isVivoChannel()) {

                                message = getString(R.string.first_reason_bindconfirm_review);
                            }
                        }
                        // The format string receives two arguments in order: the requester's user
                        // name, then the app name.
                        message = String.format(message, userInfo.friendUserName, getString(R.string.app_name));
                        // A notification carrying the same message is posted alongside the dialog.
                        NotificationHelper.sendMessageNotification(message, true);
                        // The positive button accepts and the negative button rejects; each passes
                        // the current user's name and the requester's name.
                        final ConfirmDialog dialog = new ConfirmDialog(InviteDialogActivity.this,
                                getString(R.string.first_invite_confirm_accept),
                                getString(R.string.first_invite_confirm_reject),
                                message,
                                new ConfirmDialog.OnConfirmListener() {

                                    @Override
                                    public void onConfirm(ConfirmDialog dlg) {
                                        acceptInvite(DefaultConfig.getInstance().getMe().getUserName(),
                                                userInfo.friendUserName);
                                    }
                                }, new ConfirmDialog.OnCancelListener() {

                            @Override
                            public void onCancel(ConfirmDialog dlg) {
                                rejectInvite(
                                        DefaultConfig.getInstance().getMe().getUserName(),
                                        userInfo.friendUserName);

                            }
                        }
                        );
                        dialog.show();
                        // Any dismissal of the dialog finishes the activity; the listener is
                        // attached after show().
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });

                        break;
                    default:
                        finish();
                        break;
                }
            }
        });
    }

}
