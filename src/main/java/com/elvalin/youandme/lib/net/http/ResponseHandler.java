package com.elvalin.youandme.lib.net.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.net.URI;

/**
 * What the HTTP layer (ApiBase) reports to while a request runs: start, the response (or a
 * failure), progress and finish.
 */
public interface ResponseHandler {

    void handleResponse(HttpResponse response) throws IOException;

    void sendStart();

    void sendFinish();

    void sendProgress(int progress, int total);

    void sendCancel();

    void sendFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void onRedirect(URI location);

    void onHeaders(Header[] headers);
}
