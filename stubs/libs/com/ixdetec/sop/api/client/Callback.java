// Stand-in for the emoji vendor's open-API client (com.ixdetec.sop.api.client): typed result callback.
package com.ixdetec.sop.api.client;

import com.ixdetec.sop.api.models.ApiResponse;

public interface Callback<T> {
    void onSuccess(ApiResponse<T> response);

    void onFailure(Throwable throwable);
}
