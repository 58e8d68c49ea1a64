// Stand-in for XhsEmoticonsKeyboard (com.keyboard, the app's modified copy): one emoticon, with its
// event type (0 text emoticon inserted into the edit text, 1 delete key, 2 user-defined emoticon sent
// as is), icon URI and text.
package com.keyboard.bean;

public class EmoticonBean {
    public static final long FACE_TYPE_NOMAL = 0;
    public static final long FACE_TYPE_DEL = 1;

    private long eventType;
    private String iconUri;
    private String content;

    public EmoticonBean(long eventType, String iconUri, String content) {
        this.eventType = eventType;
        this.iconUri = iconUri;
        this.content = content;
    }

    public long getEventType() {
        return eventType;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
