package com.xiaomi.market.sdk;

/**
 * Plain stand-in for the SDK's native binary-diff patcher, which is not rebuilt. UpdateTask only
 * records full APK downloads (no diff URL), so no patch reaches here; the files are left as they
 * are, and InstallRunnable's hash check refuses a file that is not the expected APK.
 */
public class Patcher {
    public static void patch(String oldApk, String newApk, String patch) {
    }
}
