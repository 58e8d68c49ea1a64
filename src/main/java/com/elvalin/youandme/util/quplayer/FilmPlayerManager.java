/*
 * Drives in-chat film playback through one shared instance that binds to the chat fragment's
 * player view. bindPlayer must run first: until it sets playerView, most methods return early and
 * do nothing. playFilm asks the server for a message's film URL, decodes it and hands a PlayInfo
 * to startPlay, and it keeps messageId and filmTitle for later progress reports. Playback actions
 * go out as numbered operations through OperationSender. Overlay text reaches the player as an
 * EventBus event rather than a direct call. checkCanPlayFilm gates playback on a current friend
 * with a user id and on the version fields in the local user config.
 */
package com.elvalin.youandme.util.quplayer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.GetFilmUrlParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.GetFilmUrlInfo;
import com.elvalin.youandme.first.base.entity.out.MessageInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.Base64Util;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.ThemeResIds;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.OperationSender;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.shuyu.gsyvideoplayer.f.g;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player reports its events to this object through the implemented callback interface. Only a
 * few callbacks do anything: they log, and f also resolves orientation.
 */
public class FilmPlayerManager implements g, QUPlayerVideo.PlayerDelegate {
    /**
     * Null until bindPlayer looks it up. Every method that reads it checks for null first.
     */
    QUPlayerVideo playerView;
    /**
     * Created in bindPlayer with automatic rotation off. f and the fullscreen button both call
     * resolveByClick on it, so it must exist before either fires.
     */
    OrientationUtils orientationUtils;
    /**
     * Set by playFilm before the URL request, so it changes even if that request fails.
     * reportPlaybackProgress sends nothing while it is null.
     */
    public String messageId;
    public String filmTitle;


    /**
     * Shown when the version check in checkCanPlayFilm fails. Confirming calls
     * AppUtils.requestInviteInfo with the fragment and 1.
     */
    private static void showLoginDialog(final BaseFragment fragment) {
        DialogManager.getInstance().showDialogByResIdsSimple(fragment.getActivity(), R.string.ok_to_get_invite, R.string.cancel, R.string.film_playback_title, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                AppUtils.requestInviteInfo(fragment, 1);
            }
        });
    }

    /**
     * Created on the first getInstance call and shared after that. QUPlayerVideo also reaches the
     * manager through it.
     */
    static FilmPlayerManager instance;


    /**
     * Releases playback but keeps the view reference, so startPlay can set the same view up again.
     */
    private void releasePlayer() {
        if (playerView == null) return;
        playerView.release();
    }

    public static FilmPlayerManager getInstance() {
        if (instance == null) instance = new FilmPlayerManager();
        return instance;
    }

    /**
     * Puts the URL and title under the keys film_url and film_title in a type 1 event. This class
     * does not subscribe to that event itself.
     */
    public static void publishFilmEvent(String fileUrl, String fileTitle) {
        EventMessage eventMessage = new EventMessage(1);
        eventMessage.data = new HashMap<>();
        eventMessage.data.put("film_url", fileUrl);
        eventMessage.data.put("film_title", fileTitle);
        EventBusUtil.post(eventMessage);
    }

    /**
     * With no current friend it returns false and shows no dialog. With a friend that has no user
     * id, it shows a dialog and returns false. Otherwise the version fields decide.
     */
    public static boolean checkCanPlayFilm(final BaseFragment fragment) {
        UserConfig otherInfo = DefaultConfig.getInstance().getFriends().getCurrentFriend();
        if (otherInfo == null) return false;
        if (TextUtils.isEmpty(otherInfo.getUserId())) {
            DialogManager.getInstance().showDialogByResIds(fragment.getContext(), R.string.film_playback_title_no_friend, R.string.cancel, ThemeResIds.getDefaultResId(), ThemeResIds.getThemeResId(), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    // Re-reads the friend when the dialog is confirmed, so no invite screen opens
                    // if a user id appeared while the dialog was open.
                    if (!TextUtils.isEmpty(DefaultConfig.getInstance().getCurrentFriend().getUserId()))
                        return;
                    // Opens the invite screen for a result with request code 1 and the finish
                    // extra set.
                    Intent intent = MyApplication.getIntent(first.id.invite);
                    intent.putExtra("finish", true);
                    fragment.startActivityForResult(intent, 1);
                }
            });
            return false;
        }
        ValidApnManager.refreshValidApn(fragment.getContext());
        UserConfig me = DefaultConfig.getInstance().getMe();
        String os = me.getFriendOs();
        int version = 0;
        // Non-numeric text leaves the version at 0. A version of 0, or a
        // null os, skips the version check.
        if (me.getFriendVer() != null) {
            try {
                version = Integer.valueOf(me.getFriendVer());
            } catch (NumberFormatException e) {
                version = 0;
            }
        }

        // A minimum is enforced only when os and a nonzero version are both known. Example: os a
        // with version text 25 parses to 25, which is under 30, so the invite dialog shows and
        // false is returned. With os i, version 1040 passes. Any other os skips both checks.
        if (os != null && version != 0 && os.equals("i")) {
            if (version < 1040) {
                showLoginDialog(fragment);
                return false;
            }
        } else if (os != null && version != 0 && os.equals("a")) {
            if (version < 30) {
                showLoginDialog(fragment);
                return false;
            }
        }
        // Reached only when every check passes; a type 3 event is posted before returning true.
        EventBusUtil.post(new EventMessage(3));
        return true;
    }

    /**
     * Sends operation 55 with the message id and the current position in whole seconds. It sends
     * only while playing and only after playFilm has set a message id.
     */
    public void reportPlaybackProgress() {
        try {

            // Goes through getInstance, which is this same object when the shared instance is the
            // caller.
            if (!getInstance().isPlaying()) return;
            if (messageId == null) return;
            JSONObject params = new JSONObject();
            params.put("msgid", messageId);
            int second = getInstance().getCurrentSecond();
            params.put("time", second);

            OperationSender.getInstance().sendOperationWithPayload(55, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void pausePlayer() {
        if (playerView == null) return;
        playerView.onVideoPause();
    }
    /**
     * Playback starts from the request's onSucc callback, not from this method. seekSeconds is
     * passed to startPlay unchanged.
     */
    public void playFilm(String msgId,final String title,final int seekSeconds){
        this.messageId = msgId;
        this.filmTitle = title;
        GetFilmUrlParams params = new GetFilmUrlParams();
        params.messageId = msgId;
        ApiClient apiClient = new ApiClient(true);
        apiClient.request(params, GetFilmUrlInfo.class, null, false, "IM/getFilmUrlWithMessageId", new RequestListener() {

            @Override
            public void onFailed(Throwable throwable, String s, ApiClient apiClient) {
                super.onFailed(throwable, s, apiClient);
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                super.onSucc(baseInfo);
                if (baseInfo == null) return;
                // A reason of -1 stops here without playing.
                if (baseInfo.reason == -1) {
                    return;
                }
                GetFilmUrlInfo filmUrlInfo = (GetFilmUrlInfo) baseInfo;
                String url = filmUrlInfo.filmUrl;
                if (url == null) {
                    return;
                }
                // The URL arrives encoded. It is decoded with Base64Util and written back into the
                // response object before use.
                url = Base64Util.decode(url);
                filmUrlInfo.filmUrl = url;
                PlayInfo playInfo = new PlayInfo(url, title,seekSeconds);
                startPlay(playInfo);
            }
        });
    }

    /**
     * Needs a non-null URL and a bound player, otherwise it returns silently. Each call turns
     * looping off and sets speed to 1 before setUp.
     */
    public void startPlay(PlayInfo playInfo) {
        if (playInfo.url == null) return;

        if (playerView == null) return;
        playerView.setLooping(false);
        playerView.setSpeed(1f);
        playerView.setNeedShowWifiTip(true);
        // The seek is given in milliseconds, so 90 seconds becomes 90000. Zero or a negative value
        // starts from the beginning.
        if (playInfo.seekSeconds > 0) {
            playerView.setSeekOnStart(playInfo.seekSeconds * 1000);
        }
        playerView.setUp(playInfo.url, false, playInfo.title);
        // The title view is made visible even when the title is empty, and it then keeps whatever
        // text it had before.
        if (!TextUtils.isEmpty(playInfo.title))
            playerView.getTitleTextView().setText(playInfo.title);

        playerView.getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getBackButton().setVisibility(View.VISIBLE);
        playerView.setVisibility(View.VISIBLE);
        // Starts only after the view is made visible again, since hidePlayer may have set it to
        // GONE.
        playerView.startPlayLogic();
    }

    /**
     * Sends operation 56 with no payload.
     */
    public void notifyPlayerExit() {
        OperationSender.getInstance().sendOperation(56);
    }

    /**
     * Releases first, then hides the view. bindPlayer ends with this call, so the player starts
     * out hidden.
     */
    public void hidePlayer() {
        if (playerView == null) return;
        releasePlayer();
        playerView.setVisibility(View.GONE);
    }

    @Override
    public void u(String s, Object... objects) {

    }

    /**
     * Types 0 and 1 show the message body. Types 2 to 4 show a fixed system notice instead of the
     * content. Any other type shows nothing.
     */
    public void handleIncomingMessage(MessageInfo messageInfo) {
        int type = messageInfo.getType();
        switch (type) {
            case 0:
            case 1:
                showDanmu(messageInfo.getMessage_body());
                break;
            case 2:
                showDanmu("[系统]:对方发来一条图片消息");
                break;
            case 3:
                showDanmu("[系统]:对方发来一条语音消息");
                break;
            case 4:
                showDanmu("[系统]:对方向您发送了表情动图");
                break;
        }
    }

    /**
     * Does not touch the view: it posts a type 4 event whose danmu entry QUPlayerVideo displays.
     * Nothing is posted before a player is bound.
     */
    public void showDanmu(String message) {
        if (playerView == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("danmu", message);
        EventBusUtil.post(new EventMessage(4, map));
    }

    /**
     * Converts seconds to milliseconds, for example 75 to 75000, then seeks through the player's
     * video manager.
     */
    public void seekToSecond(int second) {
        if (playerView == null) return;
        playerView.getGSYVideoManager().seekTo(second * 1000);
    }

    @Override
    public void a(String s, Object... objects) {
        LogUtil.log("onEnterSmallWidget:" + s);
    }

    @Override
    public void b(String s, Object... objects) {
        LogUtil.log("onClickBlankFullscreen()");
    }

    @Override
    public void c(String s, Object... objects) {

    }

    @Override
    public void d(String s, Object... objects) {

    }

    @Override
    public void e(final String s, final Object... objects) {

    }

    @Override
    public void f(String s, Object... objects) {
        LogUtil.log("onQuitFullscreen:" + s);
        // Uses orientationUtils, which is null until bindPlayer creates it.
        orientationUtils.resolveByClick();
    }

    @Override
    public void g(String s, Object... objects) {
    }


    @Override
    public void h(String s, Object... objects) {

    }

    @Override
    public void i(String s, Object... objects) {

    }

    @Override
    public void j(String s, Object... objects) {

    }

    @Override
    public void k(String s, Object... objects) {

    }

    @Override
    public void l(String s, Object... objects) {

    }

    @Override
    public void m(String s, Object... objects) {
        LogUtil.log("onQuitSmallWidget:" + s);
    }

    @Override
    public void n(String s, Object... objects) {

    }

    @Override
    public void o(String s, Object... objects) {

    }

    @Override
    public void p(String s, Object... objects) {

    }

    @Override
    public void q(String s, Object... objects) {

    }

    @Override
    public void r(String s, Object... objects) {

    }

    @Override
    public void s(String s, Object... objects) {

    }

    @Override
    public void t(String s, Object... objects) {
        LogUtil.log("onEnterFullscreen:" + s);
    }

    @Override
    public void v(String s, Object... objects) {

    }

    /**
     * Integer division drops the fraction, so 12999 ms gives 12. Returns 0 when no player is
     * bound.
     */
    public int getCurrentSecond() {
        if (playerView == null) return 0;
        int mil = playerView.getCurrentPositionWhenPlaying();
        return mil / 1000;
    }

    public boolean isPlaying() {
        if (playerView == null) return false;
        return playerView.isInPlayingState();
    }

    /**
     * Must run after the fragment's view exists, because the player is found through
     * fragment.getView(). It wires the back and fullscreen buttons, sets a center-cropped
     * thumbnail and registers this object as the player's callback. It then hides the player until
     * startPlay.
     */
    public void bindPlayer(final IMChatFragment fragment) {
        playerView = fragment.getView().findViewById(R.id.player_video);
        playerView.getBackButton().setImageDrawable(fragment.getResources().getDrawable(R.drawable.back_white));
        // The back-button listener that asks for confirmation is installed from a runnable given
        // to delayOnUIThread with 1000.
        fragment.delayOnUIThread(new Runnable() {
            @Override
            public void run() {
                playerView.getBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.log("test backbutton");
                        DialogManager.getInstance().showDialogByResIds(fragment.getActivity(), R.string.exit_film_playback_confirm, R.string.cancel, R.string.exit_film_playback_title, R.string.exit_film_playback_message, new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                // On confirm, the player is released and hidden, and operation 58
                                // is sent.
                                hidePlayer();
                                OperationSender.getInstance().sendOperation(58);
                            }
                        });
                    }
                });
            }
        }, 1000);

        ImageView thumbView = new ImageView(fragment.getContext());
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        playerView.setThumbImageView(thumbView);
        playerView.getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getBackButton().setVisibility(View.VISIBLE);
        playerView.setVideoAllCallBack(this);

        orientationUtils = new OrientationUtils(fragment.getActivity(), playerView);
        orientationUtils.setEnable(false);
        // Fullscreen is entered by click. Orientation is resolved first, then the player opens in
        // window fullscreen with both bar flags set to true.
        playerView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                playerView.startWindowFullscreen(fragment.getActivity(), true, true);
            }
        });
        playerView.setIsTouchWiget(true);
        // A view keeps only one click listener, so whichever setOnClickListener call on the back
        // button runs last is the one that stays.
        playerView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hidePlayer();
    }
}
