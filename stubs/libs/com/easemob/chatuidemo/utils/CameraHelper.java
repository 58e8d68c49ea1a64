// Stand-in for the EaseMob demo camera helper (com.easemob.chatuidemo.utils.CameraHelper): a plain
// device stand-in with no camera and no call media. Capture calls do nothing; only the call's
// start flag is kept.
package com.easemob.chatuidemo.utils;

public class CameraHelper {
    private boolean started;

    public boolean isStarted() {
        return started;
    }

    public void setStartFlag(boolean flag) {
        started = flag;
    }

    public void startCapture() {
    }

    public void startCapture1() {
    }

    public void stopCapture() {
    }

    public void stopCapture1() {
    }
}
