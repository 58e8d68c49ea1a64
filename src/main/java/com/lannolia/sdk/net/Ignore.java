package com.lannolia.sdk.net;

import com.lannolia.sdk.entity.ErrorObject;

/**
 * For calls whose answer nobody waits for (statistics, play counts).
 */
final class Ignore implements ApiCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object body) {
    }

    @Override
    public void onError(ErrorObject error) {
    }
}
