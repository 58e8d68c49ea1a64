package com.lannolia.sdk.rebuild.fragments;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.ApiCallback;

/**
 * After the picture is uploaded, saves the user's new avatar URL to the profile.
 */
class AvatarUploadCallback implements ApiCallback {
    final MyselFragment fragment;

    AvatarUploadCallback(MyselFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object body) {
        fragment.saveUserInfo((User) body);
    }

    @Override
    public void onError(ErrorObject error) {
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
        }
    }
}
