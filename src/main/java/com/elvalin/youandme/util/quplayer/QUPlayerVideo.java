/*
 * Extends the GSY standard player with a custom layout that holds two avatar images, an ask button
 * and a timed overlay text line. init does the setup: it registers with EventBus and binds the
 * views, and onDetachedFromWindow undoes the registration. Overlay text arrives as type 4 events,
 * as posted by FilmPlayerManager.showDanmu, and disappears five seconds after the latest one.
 * Three saved settings are copied to the fullscreen player when it opens and copied back when
 * normal display resumes, so both instances hold the same values. UI toggles and lock changes are
 * announced as type 6 events.
 */
package com.elvalin.youandme.util.quplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QUPlayerVideo extends StandardGSYVideoPlayer {
    public QUPlayerVideo(Context context) {
        super(context);
    }

    public QUPlayerVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Copied over in startWindowFullscreen and read back in resolveNormalVideoShow. Nothing else
     * in this class reads them.
     */
    private int savedSeekRatio = 0;
    private int savedFullscreenMode = 0;
    private int savedVideoType = 0;

    private ImageView myFaceView;
    private ImageView friendFaceView;
    /**
     * Public, so code outside this class can reach the ask button and overlay text view directly.
     */
    public ImageView askButton;
    public TextView danmuText;


    @Override
    public int getLayoutId() {
        return R.layout.video_layout;
    }

    /**
     * The base setup runs first, so the layout from getLayoutId exists before initViews looks up
     * its children.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        initViews();
    }

    private void initViews(){
        setDialogVolumeProgressBar(getContext().getDrawable(R.drawable.custom_progress_image));
        setDialogProgressBar(getContext().getDrawable(R.drawable.custom_progress_bar));
        // Paired with the unregister in onDetachedFromWindow. While registered, events reach
        // eventBusForAsyncTask.
        EventBusUtil.register(this);

        askButton = findViewById(R.id.ask_button);
        danmuText = findViewById(R.id.danmu_text);
        myFaceView = findViewById(R.id.my_face);
        friendFaceView = findViewById(R.id.friend_face);

        // A tap sends the current position through the shared manager, which sends nothing unless
        // a film is playing and has a message id.
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilmPlayerManager.getInstance().reportPlaybackProgress();
            }
        });
        setDelegate(FilmPlayerManager.getInstance());
        refreshAvatars();
    }


    /**
     * Removing the pending hide first restarts the timer. For example, messages at 0 s and at 3 s
     * keep the text visible until 8 s, not 5 s.
     */
    private void setDanmuMessage(String message){
        removeCallbacks(hideDanmuTask);
        danmuText.setVisibility(VISIBLE);
        danmuText.setText(message);
        postDelayed(hideDanmuTask,5000);
    }


    /**
     * Scheduled only by setDanmuMessage; it hides the overlay text.
     */
    private Runnable hideDanmuTask = new Runnable() {
        @Override
        public void run() {
            danmuText.setVisibility(GONE);
        }
    };

    @Override
    protected void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    /**
     * A type 6 event follows every UI toggle here and every setNeedLockFull call.
     */
    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        EventBusUtil.post(new EventMessage(6));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtil.unregister(this);
    }

    @Override
    public void setNeedLockFull(boolean needLockFull) {
        super.setNeedLockFull(needLockFull);
        EventBusUtil.post(new EventMessage(6));
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Progress colors are set before every progress dialog is shown.
        setDialogProgressColor(-1, -1);
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
    }

    /**
     * Each time a surface becomes available, the seek ratio is set to 3 and both avatars are
     * reloaded.
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        setSeekRatio(3);
        refreshAvatars();
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base call returns the new fullscreen player. It is cast to this class so the three
        // saved fields can be carried over.
        QUPlayerVideo quPlayerVideo = (QUPlayerVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        quPlayerVideo.savedVideoType = savedVideoType;
        quPlayerVideo.savedSeekRatio = savedSeekRatio;
        quPlayerVideo.savedFullscreenMode = savedFullscreenMode;
        return quPlayerVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // On the way back from fullscreen the values are read from that player. A null player
        // leaves them unchanged.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            QUPlayerVideo quPlayerVideo = (QUPlayerVideo) gsyVideoPlayer;
            savedVideoType = quPlayerVideo.savedVideoType;
            savedSeekRatio = quPlayerVideo.savedSeekRatio;
            savedFullscreenMode = quPlayerVideo.savedFullscreenMode;
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread, so the view changes here happen on the UI thread.
     * Only type 4 is handled, and its danmu entry must be a String or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventBusForAsyncTask(EventMessage message){
        switch (message.getType()){
            case 4:
                setDanmuMessage((String) message.data.get("danmu"));
                break;
        }
    }

    public void setDelegate(PlayerDelegate delegate) {
    }


    /**
     * The own face must be a BitmapDrawable; a null face leaves its view unchanged. With no
     * current friend, the friend view is untouched. With no face URI, that view is hidden. If the
     * cached bitmap is missing, the view keeps its current state. Both faces are rounded with
     * radius 80.
     */
    private void refreshAvatars() {
        BitmapDrawable myBmp = (BitmapDrawable) DefaultConfig.getInstance().getMe().getUserFace();
        if (myBmp != null) {
            Drawable roundDrawable = BitmapUtils.RoundedBitmapUtils.roundedDrawableWithRadius(myBmp.getBitmap(), MyApplication.instance().getResources(), 80f);
            myFaceView.setImageDrawable(roundDrawable);
        }
        UserConfig otherInfo = DefaultConfig.getInstance().getFriends().getCurrentFriend();
        if (otherInfo == null) return;
        if (otherInfo.getUserFaceUri() == null) {
            if (friendFaceView != null) friendFaceView.setVisibility(GONE);
            return;
        }
        Bitmap otherBmp = CacheManager.getInstance().loadBitmap(otherInfo.getUserFaceUri(),"setting");
        if (otherBmp != null) {
            Drawable otherDrawable = BitmapUtils.RoundedBitmapUtils.roundedDrawableWithRadius(otherBmp, MyApplication.instance().getResources(), 80f);
            friendFaceView.setImageDrawable(otherDrawable);
            friendFaceView.setVisibility(VISIBLE);
        }
    }


    public interface PlayerDelegate {
    }
}
