/*
 * Plain holder for a chat message's subject, body and recipient. XmppManager builds one for each
 * incoming message.
 */
package com.elvalin.youandme.util.chat;

public class ChatMessage {
    public String subject;
    public String body;
    public String to;

    public ChatMessage(String subject, String body, String from, String to) {
        this.subject = subject;
        this.body = body;
        this.to = to;
    }

    public ChatMessage() {

    }
}
