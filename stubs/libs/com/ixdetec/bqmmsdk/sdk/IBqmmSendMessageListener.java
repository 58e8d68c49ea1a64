// Stand-in for the BQMM emoji SDK: what the keyboard and send button hand to the app.
package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    /** A big emoji was picked on the keyboard. */
    void onSendFace(Emoji emoji);

    /** The send button was pressed; the message is text and Emoji items, isMixed if any emoji is in it. */
    void onSendMixedMessage(List<Object> message, boolean isMixed);
}
