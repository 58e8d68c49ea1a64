package com.lannolia.sdk.net;

import com.lannolia.sdk.entity.ErrorObject;

/**
 * Result of an API call, delivered on the main thread. onStart runs before the request is sent.
 */
public interface ApiCallback {
    void onStart();

    void onSuccess(Object body);

    void onError(ErrorObject error);
}
