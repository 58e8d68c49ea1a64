package com.lannolia.sdk.rebuild;

/**
 * Starts authorization from the message queue, after GameCenterActivity.onCreate has read its
 * intent extras.
 */
class DeferredAuthRunnable implements Runnable {

        final GameCenterActivity activity;

        DeferredAuthRunnable(GameCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.requestAuthorization();
        }

    }
