/*
 * Parameter object for changing a profile face, together with friendUserName, nickName, sex and an
 * oldFaceFileName. The fields are private, so only the accessors reach them.
 */
package com.elvalin.youandme.first.base.entity.in;

public class SettingFaceParams extends BaseParams{
    private String friendUserName;

    private String face;

    private String nickName;

    /**
     * sex is a boxed Integer; no set of allowed values is checked, and null stays null.
     */
    private Integer sex;

    /**
     * Held separately from face, so setting a new face never fills or clears this value.
     */
    private String oldFaceFileName;

    public String getFace() {
        return face;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOldFaceFileName() {
        return oldFaceFileName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOldFaceFileName(String oldFaceFileName) {
        this.oldFaceFileName = oldFaceFileName;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
