/*
 * Receives the banner list from the activity's DataLoader and ends the loading state on both
 * outcomes, hiding the popup and stopping the swipe-refresh spinner.
 */
package com.lannolia.sdk.rebuild;

import android.widget.Toast;

import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;

import java.util.List;

class BannerLoadCallback implements ApiCallback {

        final GameCenterActivity activity;

        BannerLoadCallback(GameCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(ErrorObject e) {
            activity.dismissLoading();
            Toast.makeText(activity, "加载失败,请稍后重试", Toast.LENGTH_SHORT).show();
            activity.swipeRefresh.setRefreshing(false);
        }

        @Override
        public void onSuccess(Object body) {
            activity.dismissLoading();
            // The cast is unchecked, so the elements are only checked when they are used as
            // Banner.
            List<Banner> banners = (List<Banner>) body;
            activity.bannerView.setBanners(banners);
            activity.swipeRefresh.setRefreshing(false);
            // Re-measures the scroll view after the banner content has changed.
            activity.mainScrollView.refreshLayout();

        }

    }
