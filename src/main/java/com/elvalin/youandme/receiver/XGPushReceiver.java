package com.elvalin.youandme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Screen state receiver of the keep-alive services: ScreenReceiverUtil registers it at runtime
 * (screen on/off broadcasts reach only runtime receivers) and forwards each event to its listener.
 */
public class XGPushReceiver extends BroadcastReceiver {

    private ScreenReceiverUtil.SreenStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onSreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onSreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onUserPresent();
        }
    }

    public static class ScreenReceiverUtil {
        private final Context context;
        private XGPushReceiver receiver;

        public interface SreenStateListener {
            void onSreenOn();

            void onSreenOff();

            void onUserPresent();
        }

        public ScreenReceiverUtil(Context context) {
            this.context = context;
        }

        /** Registers the screen receiver once; a later call only replaces the listener. */
        public void setScreenReceiverListener(SreenStateListener listener) {
            if (receiver == null) {
                receiver = new XGPushReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                context.registerReceiver(receiver, filter);
            }
            receiver.listener = listener;
        }

        /** Unregisters the screen receiver; a later setScreenReceiverListener registers it again. */
        public void stopScreenReceiverListener() {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }
}
