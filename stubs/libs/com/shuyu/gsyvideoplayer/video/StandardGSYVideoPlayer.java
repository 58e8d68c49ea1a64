// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the player with its touch-seek and volume
// dialogs (a label and a progress bar, drawn with the drawables and colours the app sets).
package com.shuyu.gsyvideoplayer.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    // No field initialisers here: init() runs from the base constructor, before they would.
    private Drawable mDialogProgressBarDrawable;
    private Drawable mDialogVolumeProgressBarDrawable;
    private int mDialogProgressHighLightColor;
    private int mDialogProgressNormalColor;
    private boolean mDialogColorsSet;
    private Dialog mProgressDialog;
    private TextView mProgressText;
    private ProgressBar mProgressBar;
    private Dialog mVolumeDialog;
    private ProgressBar mVolumeBar;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void setDialogProgressBar(Drawable drawable) {
        mDialogProgressBarDrawable = drawable;
    }

    public void setDialogVolumeProgressBar(Drawable drawable) {
        mDialogVolumeProgressBarDrawable = drawable;
    }

    public void setDialogProgressColor(int highLightColor, int normalColor) {
        mDialogProgressHighLightColor = highLightColor;
        mDialogProgressNormalColor = normalColor;
        mDialogColorsSet = true;
    }

    private Dialog createDialog(LinearLayout content) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    private ProgressBar bar(Drawable drawable) {
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        if (drawable != null) bar.setProgressDrawable(drawable);
        return bar;
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mProgressDialog == null) {
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(32, 24, 32, 24);
            mProgressText = new TextView(getContext());
            mProgressText.setTextColor(Color.WHITE);
            mProgressBar = bar(mDialogProgressBarDrawable);
            content.addView(mProgressText);
            content.addView(mProgressBar, new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT));
            mProgressDialog = createDialog(content);
        }
        if (mDialogColorsSet) mProgressText.setTextColor(mDialogProgressHighLightColor);
        mProgressText.setText(seekTime + " / " + totalTime);
        mProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (int) (seekTimePosition * 100L / totalTimeDuration));
        if (!mProgressDialog.isShowing()) mProgressDialog.show();
    }

    @Override
    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            LinearLayout content = new LinearLayout(getContext());
            content.setPadding(32, 24, 32, 24);
            mVolumeBar = bar(mDialogVolumeProgressBarDrawable);
            content.addView(mVolumeBar, new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT));
            mVolumeDialog = createDialog(content);
        }
        mVolumeBar.setProgress(volumePercent);
        if (!mVolumeDialog.isShowing()) mVolumeDialog.show();
    }

    @Override
    protected void dismissVolumeDialog() {
        if (mVolumeDialog != null && mVolumeDialog.isShowing()) mVolumeDialog.dismiss();
    }
}
