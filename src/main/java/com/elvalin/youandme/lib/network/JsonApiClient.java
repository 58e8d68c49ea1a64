/*
 * Wraps ApiBase with one dispatch entry point. A true isPost sends body through postWithData;
 * false calls getRequest for the path and ignores body. Both pass rh on to ApiBase.
 */
package com.elvalin.youandme.lib.network;

import com.elvalin.youandme.lib.net.http.ApiBase;
import com.elvalin.youandme.lib.net.http.AsyncResponseHandler;
import com.elvalin.youandme.lib.net.http.RequestData;

import java.util.Hashtable;

public class JsonApiClient extends ApiBase {
    private Hashtable<String, Object> mParams;

    public JsonApiClient() {
        mParams = new Hashtable<String, Object>();
    }

    public void dispatch(boolean isPost, String apiPath, RequestData body, AsyncResponseHandler rh) {
        if (isPost) {
            this.postWithData(apiPath, body, rh);
        } else {
            this.getRequest(apiPath, rh);
        }
    }
}
