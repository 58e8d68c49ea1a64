/*
 * Adds a label, a text and a count to the fields of a chat message.
 */
package com.elvalin.youandme.util.chat;

public class ExtendedChatMessage extends ChatMessage {
    public String extraLabel;
    public String extraText;
    public int extraCount;
}
