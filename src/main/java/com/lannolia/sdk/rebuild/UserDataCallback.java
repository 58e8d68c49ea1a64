/*
 * Handles the reply to UserApi.loadUser, which syncUserData uses when there is neither an intent
 * identity nor a cached user. It shows the loading popup at start and hides it on either outcome;
 * on success it saves the user to preferences with platform 1.
 */
package com.lannolia.sdk.rebuild;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserPrefs;
import com.lannolia.sdk.net.ApiCallback;

class UserDataCallback implements ApiCallback {

            final GameCenterActivity activity;

            UserDataCallback(GameCenterActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onStart() {
                activity.showLoading();
            }

            @Override
            public void onError(ErrorObject e) {
                activity.dismissLoading();
                Toast.makeText(activity, "加载用户数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object body) {
                activity.dismissLoading();
                User user = (com.lannolia.sdk.entity.User) body;
                user.setPlatform(1);
                // Unlike LoginCallback, nothing is sent back to the server and no token is saved
                // separately.
                UserPrefs.saveUser(activity.getApplicationContext(), user);
            }

        }
