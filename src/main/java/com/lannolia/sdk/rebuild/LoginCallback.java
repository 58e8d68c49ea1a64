/*
 * Handles the reply to UserApi.login from syncUserData. It shows the loading popup at start and
 * hides it on either outcome; on success it stores the returned user locally with platform 0 and
 * sends it on through UserApi2.updateUser.
 */
package com.lannolia.sdk.rebuild;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserPrefs;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.net.UserApi2;

class LoginCallback implements ApiCallback {

        final GameCenterActivity activity;

        LoginCallback(GameCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            activity.showLoading();
        }

        @Override
        public void onError(ErrorObject e) {
            activity.dismissLoading();
            Toast.makeText(activity,"加载用户数据失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Object body) {
            User user = (com.lannolia.sdk.entity.User) body;
            // Set to 0 here, while UserDataCallback sets 1 for the users it loads.
            user.setPlatform(0);
            UserPrefs.saveUser(activity, user);
            UserApi2.updateUser(activity, user);
            activity.dismissLoading();
        }

    }
