/*
 * Holds a message row's icon, text and date divider, found once at inflation and reused through
 * the row's tag.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lannolia.sdk.rebuild.view.DividerLine;

class MessageViewHolder {

    final MessageAdapter adapter;

    ImageView            icon;
    TextView             message;
    DividerLine          divider;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }

}
