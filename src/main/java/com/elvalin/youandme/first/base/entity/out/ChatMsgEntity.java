package com.elvalin.youandme.first.base.entity.out;

import com.elvalin.youandme.lib.base.org.json.JSONArray;

/**
 * One row of the chat list. type follows the message types of the server; msgFromOther is true for
 * the partner's messages. progress is 0 while a picture or voice file is on its way and 1 when done.
 */
public class ChatMsgEntity {

    private String text;
    private String date;
    private int type;
    private String thumb;
    private String image;
    private String messageid;
    /**
     * null until the server has answered for a sent message.
     */
    private String state;
    private boolean msgFromOther;
    private float progress;
    /**
     * Emoji codes of an emoji message, as pairs of [code, "1" for an emoji or "0" for text].
     */
    private JSONArray msgData;

    /**
     * Row id of the message in the local database.
     */
    public int localDBId;
    public boolean failed;
    /**
     * The server message this row was made from, for received messages.
     */
    public MessageInfo messageInfo;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean getMsgFromOther() {
        return msgFromOther;
    }

    public void setMsgFromOther(boolean msgFromOther) {
        this.msgFromOther = msgFromOther;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public JSONArray getMsgData() {
        return msgData;
    }

    public void setMsgData(JSONArray msgData) {
        this.msgData = msgData;
    }
}
