package com.lannolia.sdk.rebuild.fragments;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;

/**
 * The server side of logging out; the device side is already done when this runs.
 */
class LogoutCallback implements ApiCallback {
    final MyselFragment fragment;

    LogoutCallback(MyselFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object body) {
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "已退出登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(ErrorObject error) {
    }
}
