/*
 * Holds one message: sender and receiver ids, body, timestamp, id, state, a position, a type, and
 * image and thumb strings. It does not extend BaseInfo. MessageListInfo.toJSONList builds
 * instances through JsonHelper.fillFromJson from each entry's sjMessageInfo object. Fields use
 * underscored names with matching getters and setters.
 */
package com.elvalin.youandme.first.base.entity.out;

/**
 * 来自服务器的消息
 */
public class MessageInfo{

    private String sender_id;
    private String receiver_id;
    private String message_body;     //消息主体
    /**
     * The timestamp stays a string, so any time arithmetic needs parsing first.
     */
    private String message_timestamp; //发送消息的时间戳
    /**
     * The numeric fields are boxed, so a value never set stays null, and unboxing it throws
     * NullPointerException.
     */
    private Long message_id;
    private Integer message_state;
    /**
     * Longitude is declared before latitude, the reverse of the order in LocationInfo.
     */
    private Double message_longitude;    //经度
    private Double message_latitude;    //纬度
    private Integer type;   //消息类型
    private String image;
    private String thumb;

    public String getImage() {
        return image;
    }

    public String getMessage_body() {
        return message_body;
    }

    public Long getMessage_id() {
        return message_id;
    }

    public Double getMessage_latitude() {
        return message_latitude;
    }

    public Double getMessage_longitude() {
        return message_longitude;
    }

    public Integer getMessage_state() {
        return message_state;
    }

    public String getMessage_timestamp() {
        return message_timestamp;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getThumb() {
        return thumb;
    }

    public Integer getType() {
        return type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMessage_body(String message_body) {
        this.message_body = message_body;
    }

    public void setMessage_id(Long message_id) {
        this.message_id = message_id;
    }

    public void setMessage_latitude(Double message_latitude) {
        this.message_latitude = message_latitude;
    }

    public void setMessage_longitude(Double message_longitude) {
        this.message_longitude = message_longitude;
    }

    public void setMessage_state(Integer message_state) {
        this.message_state = message_state;
    }

    public void setMessage_timestamp(String message_timestamp) {
        this.message_timestamp = message_timestamp;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(Integer type) {
        this.type = type;
    }


}
