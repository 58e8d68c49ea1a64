package com.lannolia.sdk.rebuild.fragments;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserPrefs;
import com.lannolia.sdk.net.ApiCallback;
import com.lannolia.sdk.net.UserApi2;
import com.lannolia.sdk.rebuild.entity.UserCache;

/**
 * Stores the saved profile (in the account too when logged in) and shows it.
 */
class UserInfoSaveCallback implements ApiCallback {
    final MyselFragment fragment;

    UserInfoSaveCallback(MyselFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object body) {
        if (fragment.getActivity() == null) {
            return;
        }
        User user = (User) body;
        UserPrefs.saveUser(fragment.getActivity(), user);
        if (UserApi2.loadUser(fragment.getActivity()) != null) {
            UserCache.saveCurrentUser(fragment.getActivity(), user);
        }
        fragment.refreshUserInfo();
    }

    @Override
    public void onError(ErrorObject error) {
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
