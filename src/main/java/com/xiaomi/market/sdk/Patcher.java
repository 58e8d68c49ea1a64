package com.xiaomi.market.sdk;

/**
 * Plain stand-in for the SDK's native binary-diff patcher, which is not rebuilt. UpdateTask only
 * records full APK downloads (no diff URL), so no patch reaches here; no new APK is written, so
 * UpdateHandler.applyPatch reports the patch as failed and nothing is installed.
 */
public class Patcher {
    public static void patch(String oldApk, String newApk, String patch) {
    }
}
