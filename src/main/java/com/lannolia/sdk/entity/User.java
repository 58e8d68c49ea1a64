/*
 * Serializable holder of a user's profile and session: ids, names, phone, icon, platform code,
 * token, score and level. name has a setter but no getter. password, age and gender have neither,
 * so they keep their defaults unless deserialization restores them. toString masks password and
 * token with asterisks and prints the other fields as they are.
 */
package com.lannolia.sdk.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {
    private String uid;
    /**
     * id is separate from uid; getUserId does not read it.
     */
    private String id;
    private String name;
    private String password;
    private String nickName;
    private String icon;
    private int age;
    private Gender gender;
    private int platform;
    private String phone;
    private String token;
    private float score;
    private int level;

    public void setScore(float score) {
        this.score = score;
    }
    public float getScore() {
        return score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns uid, the same value as getUid, not the id field.
     */
    public String getUserId() {
        return uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getIcon() {
        return icon;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPlatform() {
        return platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // password and token print as *** so logging the object leaves their values out.
        return "User [uid=" + uid + ", id=" + id + ", name=" + name + ", password=***" + ", nickName=" + nickName + ", icon=" + icon + ", age=" + age + ", gender=" + gender + ", platform=" + platform + ", phone=" + phone + ", token=***" + "]";
    }

}
