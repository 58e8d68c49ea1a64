package com.lannolia.sdk.net;

public interface AuthorizationListener {
    void onResult(boolean isError);
}
