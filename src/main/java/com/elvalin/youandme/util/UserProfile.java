package com.elvalin.youandme.util;

/**
 * The row holder of MessageDao's "message" table, in the chat code's field names:
 * type = id (local row id), name = body, userId = sender, avatarUrl = receiver, age = state,
 * latitude, longitude, address = timestamp, city = message_id (server id), level = type,
 * signature = image, remark = thumb.
 */
public class UserProfile extends BaseMessage {
    public int type;
    public String name;
    public String userId;
    public String avatarUrl;
    public int age;
    public Double latitude;
    public Double longitude;
    public String address;
    public String city;
    public int level;
    public String signature;
    public String remark;
}
