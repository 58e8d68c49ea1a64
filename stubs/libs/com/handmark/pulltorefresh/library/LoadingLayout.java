// Stand-in for Android-PullToRefresh: the header or footer shown while the list is pulled; a single
// label that reads the pull, release or refreshing text (by default the app's own download_* texts).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.elvalin.youandme.R;

public class LoadingLayout extends TextView implements ILoadingLayout {
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        pullLabel = context.getText(header ? R.string.download_pull_refresh : R.string.download_pullup_refresh);
        releaseLabel = context.getText(header ? R.string.download_release_refresh : R.string.download_release_load);
        refreshingLabel = context.getText(header ? R.string.download_refreshing : R.string.download_refreshing_load);
        setVisibility(GONE);
    }

    void showPull() {
        setText(pullLabel);
        setVisibility(VISIBLE);
    }

    void showRelease() {
        setText(releaseLabel);
        setVisibility(VISIBLE);
    }

    void showRefreshing() {
        setText(refreshingLabel);
        setVisibility(VISIBLE);
    }

    void reset() {
        setVisibility(GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
