/*
 * Receives the unread-message check started in onCreateOptionsMenu. It records the result in the
 * activity's hasUnreadMessage flag and switches the toolbar mail icon when there are new messages.
 */
package com.lannolia.sdk.rebuild;

import com.android.volley.VolleyError;
import com.lannolia.sdk.R;
import com.lannolia.sdk.net.JsonCallback;
import com.lannolia.sdk.utils.MessageMapper;

import org.json.JSONObject;

class MessageCheckCallback implements JsonCallback {

        final GameCenterActivity activity;

        MessageCheckCallback(GameCenterActivity activity) {
            this.activity = activity;
        }

        /**
         * Errors are ignored, leaving the flag and the icon as they were.
         */
        @Override
        public void onError(VolleyError error) {

        }

        @Override
        public void onResponse(JSONObject resp) {
            // A missing updated_at field reads as 0.
            long msgUpdateAt = resp.optLong("updated_at");
            if (MessageMapper.hasNewMessage(activity,msgUpdateAt)) {
                activity.hasUnreadMessage = true;
                activity.messageItem
                        .setIcon(R.drawable.mrq_ic_third_reademail);

                activity.toolbar.requestLayout();
            } else {
                activity.hasUnreadMessage = false;
            }
        }

    }
