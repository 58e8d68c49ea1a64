/*
 * Parameters for sending one chat message: local id, body, sender, receiver, timestamp, type and
 * state, plus image and location fields used by particular message kinds. Every field is an object
 * type, so a field never set stays null instead of taking a primitive default such as 0 or 0.0.
 */
package com.elvalin.youandme.first.base.entity.in;

import java.util.Date;

public class IMMessageSendParams extends BaseParams {

    /**
     * Integer here, while IMSendReadedStatusParams holds its local message id as a String, so
     * values moving between the two need converting.
     */
    private  java.lang.Integer localMessageId;

    //    消息内容
    private  java.lang.String  body;

    //    消息发送者id
    private  java.lang.String senderId;

    //    消息接收者id
    private  java.lang.String receiverId;

    //    消息发送的时间戳
    private java.util.Date timestamp;

    //    消息类型
    private  java.lang.Integer type;

    //    消息状态
    private java.lang.Integer state;

    //    【图片消息体】图片id
    private  java.lang.String image;

    //    【图片消息体】图片缩略图id
    private  java.lang.String thumb;

    //    【位置消息体】纬度
    private  java.lang.Double  latitude;

    //    【位置消息体】经度
    private  java.lang.Double  longitude;

    public Integer getLocalMessageId() {
        return localMessageId;
    }

    public void setLocalMessageId(Integer localMessageId) {
        this.localMessageId = localMessageId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Returns the same Date object the setter stored, so later changes made to that object show
     * here too.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
