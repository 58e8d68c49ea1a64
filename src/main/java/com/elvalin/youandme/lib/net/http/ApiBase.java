package com.elvalin.youandme.lib.net.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Sends requests in the background and reports each outcome to its ResponseHandler: sendStart,
 * then the response (any status of 300 or more counts as a failure there) or sendFailure for a
 * request that got no response, then sendFinish.
 */
public class ApiBase {
    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
    }

    /** POSTs data to url: a form, or multipart/form-data when data holds streams. */
    public void postWithData(String url, RequestData data, AsyncResponseHandler handler) {
        Request request;
        try {
            request = new Request.Builder().url(url).post((data == null ? new RequestData() : data).toRequestBody()).build();
        } catch (IOException | IllegalArgumentException e) {
            handler.sendStart();
            handler.sendFailure(0, null, null, e);
            handler.sendFinish();
            return;
        }
        execute(request, handler);
    }

    public void getRequest(String url, AsyncResponseHandler handler) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            handler.sendStart();
            handler.sendFailure(0, null, null, e);
            handler.sendFinish();
            return;
        }
        execute(request, handler);
    }

    private void execute(Request request, final ResponseHandler handler) {
        handler.sendStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendFailure(0, null, null, e);
                handler.sendFinish();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    Header[] headers = toHeaders(response.headers());
                    handler.onHeaders(headers);
                    BasicHttpResponse httpResponse = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1,
                            response.code(), response.message()));
                    httpResponse.setHeaders(headers);
                    httpResponse.setEntity(new ByteArrayEntity(response.body().bytes()));
                    handler.handleResponse(httpResponse);
                } catch (IOException e) {
                    handler.sendFailure(response.code(), null, null, e);
                } finally {
                    handler.sendFinish();
                }
            }
        });
    }

    private static Header[] toHeaders(Headers headers) {
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < headers.size(); i++)
            result[i] = new BasicHeader(headers.name(i), headers.value(i));
        return result;
    }
}
