// Stand-in for the emoji vendor's open-API client (com.ixdetec.sop.api.client): raw response listener.
package com.ixdetec.sop.api.client;

import com.ixdetec.sop.api.models.RawResponse;

public interface ResponseListener {
    void onResponse(RawResponse rawResponse);

    void onFailure(Throwable throwable);
}
