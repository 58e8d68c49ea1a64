// Stand-in for GSYVideoPlayer's player view base (com.shuyu.gsyvideoplayer), over the platform's
// MediaPlayer (through GSYVideoManager) and a TextureView: set up a URL, start, pause, resume, seek,
// release, go fullscreen in a copy of the view laid over the activity and come back, and, with touch
// gestures on, drag sideways to seek and up/down on the right half for volume; a tap toggles the
// controls. The library's own layout is not available: the views it looks up (surface_container,
// back, title, fullscreen, start, thumb) are taken by those id names from the layout given by
// getLayoutId(), and made here when that layout lacks them.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.f.g;

import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYVideoManager.Listener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mLooping;
    protected float mSpeed = 1f;
    protected boolean mNeedShowWifiTip;
    protected long mSeekOnStart;
    protected boolean mIsTouchWiget = true;
    protected float mSeekRatio = 1f;
    protected boolean mNeedLockFull;
    protected boolean mIfCurrentIsFullscreen;
    protected g mVideoAllCallBack;
    protected GSYBaseVideoPlayer mNormalPlayer;
    protected Surface mSurface;

    protected ViewGroup mTextureViewGroup;
    protected TextureView mTextureView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mStartButton;
    protected TextView mTitleTextView;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;

    private float mDownX, mDownY;
    private long mDownPosition;
    private int mDownVolume;
    private boolean mChangePosition, mChangeVolume, mMoved;
    private long mSeekTimePosition;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout of the player's own views (0 for none). */
    public abstract int getLayoutId();

    protected abstract void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration);

    protected abstract void dismissProgressDialog();

    protected abstract void showVolumeDialog(float deltaY, int volumePercent);

    protected abstract void dismissVolumeDialog();

    protected void init(Context context) {
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        mTextureViewGroup = find("surface_container");
        if (mTextureViewGroup == null) {
            mTextureViewGroup = new FrameLayout(context);
            addView(mTextureViewGroup, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mThumbImageViewLayout = find("thumb");
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new FrameLayout(context);
            addView(mThumbImageViewLayout, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mBackButton = find("back");
        if (mBackButton == null) {
            mBackButton = new ImageView(context);
            mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
            addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        mTitleTextView = find("title");
        if (mTitleTextView == null) {
            mTitleTextView = new TextView(context);
            mTitleTextView.setTextColor(0xffffffff);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            addView(mTitleTextView, lp);
        }
        mFullscreenButton = find("fullscreen");
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
            addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        mStartButton = find("start");
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        updateStartButton();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        if (id == 0) return null;
        try {
            return (V) findViewById(id);
        } catch (ClassCastException e) {
            return null;
        }
    }

    private void addTextureView() {
        if (mTextureView != null) mTextureViewGroup.removeView(mTextureView);
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                onSurfaceAvailable(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                onSurfaceSizeChanged(mSurface, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (GSYVideoManager.instance().listener() == GSYBaseVideoPlayer.this) GSYVideoManager.instance().setSurface(null);
                if (mSurface != null) mSurface.release();
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mTextureViewGroup.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.instance().setSurface(surface);
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        if (title != null) mTitleTextView.setText(title);
        mCurrentState = CURRENT_STATE_NORMAL;
        updateStartButton();
        return true;
    }

    public void startPlayLogic() {
        if (mNeedShowWifiTip && !isWifi()) {
            new AlertDialog.Builder(getContext())
                    .setMessage("\u5f53\u524d\u975eWiFi\u7f51\u7edc\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e\uff1f")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPrepare();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return;
        }
        startPrepare();
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    protected void startPrepare() {
        if (mUrl == null) return;
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.setListener(this);
        addTextureView();
        if (mVideoAllCallBack != null) mVideoAllCallBack.c(mUrl, mTitle, this);
        mCurrentState = CURRENT_STATE_PREPAREING;
        updateStartButton();
        try {
            manager.prepare(mUrl, mLooping, mSpeed);
        } catch (Exception e) {
            onError(0, 0);
        }
    }

    @Override
    public void onPrepared() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        manager.start();
        mCurrentState = CURRENT_STATE_PLAYING;
        mThumbImageViewLayout.setVisibility(GONE);
        updateStartButton();
        if (mVideoAllCallBack != null) mVideoAllCallBack.d(mUrl, mTitle, this);
    }

    @Override
    public void onCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        mThumbImageViewLayout.setVisibility(VISIBLE);
        updateStartButton();
        if (mVideoAllCallBack != null) mVideoAllCallBack.e(mUrl, mTitle, this);
    }

    @Override
    public void onError(int what, int extra) {
        mCurrentState = CURRENT_STATE_ERROR;
        updateStartButton();
        if (mVideoAllCallBack != null) mVideoAllCallBack.u(mUrl, mTitle, this);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mTextureView == null || width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
        lp.width = (int) (width * scale);
        lp.height = (int) (height * scale);
        mTextureView.setLayoutParams(lp);
    }

    private void clickStart() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mVideoAllCallBack != null) mVideoAllCallBack.h(mUrl, mTitle, this);
                startPlayLogic();
                break;
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) mVideoAllCallBack.i(mUrl, mTitle, this);
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                if (mVideoAllCallBack != null) {
                    if (mIfCurrentIsFullscreen) mVideoAllCallBack.k(mUrl, mTitle, this);
                    else mVideoAllCallBack.j(mUrl, mTitle, this);
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) {
                    if (mIfCurrentIsFullscreen) mVideoAllCallBack.n(mUrl, mTitle, this);
                    else mVideoAllCallBack.l(mUrl, mTitle, this);
                }
                onVideoResume();
                break;
            default:
                break;
        }
    }

    private void updateStartButton() {
        if (mStartButton == null) return;
        mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        mStartButton.setVisibility(mCurrentState == CURRENT_STATE_PREPAREING ? GONE : VISIBLE);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            mCurrentState = CURRENT_STATE_PAUSE;
            updateStartButton();
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().start();
            mCurrentState = CURRENT_STATE_PLAYING;
            updateStartButton();
        }
    }

    public void release() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this || manager.listener() == null) {
            boolean played = mCurrentState != CURRENT_STATE_NORMAL;
            manager.releaseMediaPlayer();
            manager.setListener(null);
            if (played && mVideoAllCallBack != null) mVideoAllCallBack.g(mUrl, mTitle, this);
        }
        mCurrentState = CURRENT_STATE_NORMAL;
        mThumbImageViewLayout.setVisibility(VISIBLE);
        updateStartButton();
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            return (int) GSYVideoManager.instance().getCurrentPosition();
        }
        return 0;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        GSYVideoManager.instance().setSpeed(speed);
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setSeekRatio(float seekRatio) {
        if (seekRatio > 0) mSeekRatio = seekRatio;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setVideoAllCallBack(g callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows or hides the controls (back, title, fullscreen and start buttons). */
    protected void onClickUiToggle() {
        int visibility = mBackButton.getVisibility() == VISIBLE ? GONE : VISIBLE;
        mBackButton.setVisibility(visibility);
        mTitleTextView.setVisibility(visibility);
        mFullscreenButton.setVisibility(visibility);
        if (mCurrentState != CURRENT_STATE_PREPAREING) mStartButton.setVisibility(visibility);
        if (mIfCurrentIsFullscreen && mVideoAllCallBack != null) mVideoAllCallBack.b(mUrl, mTitle, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsTouchWiget) return super.onTouchEvent(ev);
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = mChangePosition = mChangeVolume = false;
                mDownPosition = getCurrentPositionWhenPlaying();
                mDownVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mChangePosition && !mChangeVolume && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    mMoved = true;
                    if (Math.abs(dx) >= Math.abs(dy)) mChangePosition = isInPlayingState();
                    else mChangeVolume = mDownX > getWidth() / 2f;
                }
                if (mChangePosition) {
                    long duration = GSYVideoManager.instance().getDuration();
                    mSeekTimePosition = (long) (mDownPosition + dx * duration / (getWidth() * mSeekRatio));
                    mSeekTimePosition = Math.max(0, Math.min(duration, mSeekTimePosition));
                    showProgressDialog(dx, stringForTime(mSeekTimePosition), (int) mSeekTimePosition,
                            stringForTime(duration), (int) duration);
                } else if (mChangeVolume) {
                    int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = Math.max(0, Math.min(max, mDownVolume + (int) (-dy * 3 * max / Math.max(1, getHeight()))));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showVolumeDialog(-dy, max == 0 ? 0 : volume * 100 / max);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangePosition) {
                    dismissProgressDialog();
                    GSYVideoManager.instance().seekTo(mSeekTimePosition);
                    if (mVideoAllCallBack != null) mVideoAllCallBack.r(mUrl, mTitle, this);
                } else if (mChangeVolume) {
                    dismissVolumeDialog();
                    if (mVideoAllCallBack != null) mVideoAllCallBack.q(mUrl, mTitle, this);
                } else if (!mMoved && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    onClickUiToggle();
                }
                mChangePosition = mChangeVolume = false;
                return true;
            default:
                return true;
        }
    }

    protected static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Lays a copy of this player over the whole activity and moves the playback into it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        final Activity activity = scanForActivity(context);
        if (activity == null) return null;
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (actionBar && activity.getActionBar() != null) activity.getActionBar().hide();
        final GSYVideoPlayer full;
        try {
            full = (GSYVideoPlayer) getClass().getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            throw new IllegalStateException("a player needs a (Context) constructor to go fullscreen", e);
        }
        full.mIfCurrentIsFullscreen = true;
        full.mNormalPlayer = this;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mTitleTextView.setText(mTitle);
        full.mLooping = mLooping;
        full.mSpeed = mSpeed;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mSeekRatio = mSeekRatio;
        full.mNeedLockFull = mNeedLockFull;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mCurrentState = mCurrentState;
        full.mThumbImageViewLayout.setVisibility(mThumbImageViewLayout.getVisibility());
        ((GSYBaseVideoPlayer) full).updateStartButton();
        full.setBackgroundColor(0xff000000);
        OnClickListener exit = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusBarWasHidden(activity)) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (activity.getActionBar() != null) activity.getActionBar().show();
                resolveNormalVideoShow(full, content, full);
            }
        };
        full.mBackButton.setOnClickListener(exit);
        full.mFullscreenButton.setOnClickListener(exit);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GSYVideoManager.instance().setListener(full);
        if (isInPlayingState()) ((GSYBaseVideoPlayer) full).addTextureView();
        if (mVideoAllCallBack != null) mVideoAllCallBack.t(mUrl, mTitle, full);
        return full;
    }

    private static boolean statusBarWasHidden(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Takes the playback back from the fullscreen copy and removes it. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null && oldF.getParent() == vp) vp.removeView(oldF);
        if (gsyVideoPlayer != null) {
            GSYBaseVideoPlayer full = gsyVideoPlayer;
            mCurrentState = full.mCurrentState;
            mSeekRatio = full.mSeekRatio;
            mThumbImageViewLayout.setVisibility(full.mThumbImageViewLayout.getVisibility());
        }
        GSYVideoManager.instance().setListener(this);
        if (mSurface != null) GSYVideoManager.instance().setSurface(mSurface);
        else if (isInPlayingState()) addTextureView();
        updateStartButton();
        if (mVideoAllCallBack != null) mVideoAllCallBack.f(mUrl, mTitle, this);
    }
}
