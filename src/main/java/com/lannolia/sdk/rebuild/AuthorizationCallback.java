/*
 * Handles the result of the authorization started by GameCenterActivity.requestAuthorization. On
 * success it syncs user data, tells the first two pager fragments they are hidden and loads
 * banners; on failure it hides the loading popup and shows a retry toast.
 */
package com.lannolia.sdk.rebuild;

import android.widget.Toast;

import com.lannolia.sdk.net.AuthorizationListener;
import com.lannolia.sdk.rebuild.fragments.BaseFragment2;

class AuthorizationCallback implements AuthorizationListener {

        final GameCenterActivity activity;

        AuthorizationCallback(GameCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(boolean isError) {
            if (!isError) {

                activity.syncUserData();
                ((BaseFragment2)activity.fragments.get(0)).onVisibilityChanged(false);
                ((BaseFragment2)activity.fragments.get(1)).onVisibilityChanged(false);
                // Passes false here, while onRefresh passes true for a pull-to-refresh.
                activity.dataLoader.load(false);

            } else {
                activity.dismissLoading();
                Toast.makeText(activity, "授权失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }

    }
