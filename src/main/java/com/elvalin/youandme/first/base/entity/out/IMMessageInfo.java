/*
 * Describes one instant message: the text body, IDs for the message, sender and receiver, a new
 * ID, a timestamp, state, type, an optional image and thumbnail, and a latitude/longitude
 * position. Field and accessor names keep their underscores, as in message_body and
 * getMessage_body, and anything matching by name must use these exact spellings.
 */
package com.elvalin.youandme.first.base.entity.out;

public class IMMessageInfo extends BaseInfo{
    /** 图片*/
    private String image;
    /** 消息正文*/
    private String message_body;
    /** 消息Id*/
    private String message_id;
    /** 消息位置纬度*/
    private Double message_latitude;
    /** 消息位置经度*/
    private Double message_longitude;
    /** 消息状态*/
    private Integer message_state;
    /** 消息时间戳*/
    private String message_timestamp;
    /** 新消息Id*/
    private String newid;
    /** 接收人id*/
    private String receiver_id;
    /** 发送人*/
    private String sender_id;
    /** 缩略图*/
    private String thumb;
    /** 消息类型*/
    private Integer type;

    /** 图片*/
    public String getImage() {
        return image;
    }

    public String getMessage_body() {
        // The body is returned exactly as stored and may be null if it was never set.
        return message_body;
    }

    /** 消息Id*/
    public String getMessage_id() {
        return message_id;
    }

    /** 消息位置纬度*/
    public Double getMessage_latitude() {
        // Latitude and longitude are nullable Doubles, so a message without a position can leave
        // both null, and no range check is applied.
        return message_latitude;
    }

    /** 消息位置经度*/
    public Double getMessage_longitude() {

        return message_longitude;
    }

    /** 消息状态*/
    public Integer getMessage_state() {
        // State and type are nullable Integers with no fixed set of values defined in this class;
        // unboxing a null to int throws NullPointerException.
        return message_state;
    }

    /** 消息时间戳*/
    public String getMessage_timestamp() {
        // The timestamp is kept as a String, so sorting messages by it compares text unless the
        // caller parses it first.
        return message_timestamp;
    }

    /** 新消息Id*/
    public String getNewid() {
        // newid is stored separately from message_id; setting either one leaves the other
        // unchanged.
        return newid;
    }

    /** 接收人id*/
    public String getReceiver_id() {
        return receiver_id;
    }

    /** 发送人*/
    public String getSender_id() {
        return sender_id;
    }

    /** 缩略图*/
    public String getThumb() {
        return thumb;
    }

    /** 消息类型*/
    public Integer getType() {
        return type;
    }

    /** 图片*/
    public void setImage(String image) {
        // Image and thumbnail are independent strings, so setting one does not fill in the other.
        this.image = image;
    }

    public void setMessage_body(String message_body) {
        this.message_body = message_body;
    }

    /** 消息Id*/
    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    /** 消息位置纬度*/
    public void setMessage_latitude(Double message_latitude) {
        this.message_latitude = message_latitude;
    }

    /** 消息位置经度*/
    public void setMessage_longitude(Double message_longitude) {
        this.message_longitude = message_longitude;
    }

    /** 消息状态*/
    public void setMessage_state(Integer message_state) {
        this.message_state = message_state;
    }

    /** 消息时间戳*/
    public void setMessage_timestamp(String message_timestamp) {
        this.message_timestamp = message_timestamp;
    }

    /** 新消息Id*/
    public void setNewid(String newid) {
        this.newid = newid;
    }

    /** 接收人id*/
    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    /** 发送人*/
    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    /** 缩略图*/
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /** 消息类型*/
    public void setType(Integer type) {
        this.type = type;
    }
}
