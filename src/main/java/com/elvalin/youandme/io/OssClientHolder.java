/*
 * Holds the OSS client passed to its constructor; the other constructor arguments are not kept in
 * any field.
 */
package com.elvalin.youandme.io;

import com.alibaba.sdk.android.oss.OSS;

import java.util.concurrent.ConcurrentHashMap;

public class OssClientHolder {
    private OSS ossClient;



    public OssClientHolder(OSS ossClient, String myBucketName, int myThreadCount, EmptyStub emptyStub) {
        new ConcurrentHashMap<>();
        this.ossClient = ossClient;
    }
}
