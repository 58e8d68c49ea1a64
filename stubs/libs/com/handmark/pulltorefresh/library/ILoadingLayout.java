// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, the app's modified copy):
// the labels a loading header/footer shows while pulled, ready to release, and refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
