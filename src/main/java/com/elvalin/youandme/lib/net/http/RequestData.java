package com.elvalin.youandme.lib.net.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a request body. Text fields alone are sent as a url-encoded form; once a stream
 * is added the body becomes multipart/form-data, each stream a file part under its name.
 */
public class RequestData {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, InputStream> streams = new LinkedHashMap<String, InputStream>();

    public void put(String key, String value) {
        if (key != null && value != null)
            params.put(key, value);
    }

    public void putStream(String key, InputStream stream) {
        if (key != null && stream != null)
            streams.put(key, stream);
    }

    /** The body to send; reads (and closes) the streams. */
    public RequestBody toRequestBody() throws IOException {
        if (streams.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> e : params.entrySet())
                form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> e : params.entrySet())
            multipart.addFormDataPart(e.getKey(), e.getValue());
        for (Map.Entry<String, InputStream> e : streams.entrySet())
            multipart.addFormDataPart(e.getKey(), e.getKey(), RequestBody.create(OCTET_STREAM, readAll(e.getValue())));
        return multipart.build();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
