/*
 * Parameters naming the other party plus local message id, message id and depend, all held as
 * Strings and null until set, on top of the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class IMSendReadedStatusParams extends BaseParams{

//    对方id
    private String friendUserId;

    /**
     * String here, although IMMessageSendParams uses an Integer for its local message id.
     */
    private String localMessageId;

    private String messageId;

    private String depend;

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getLocalMessageId() {
        return localMessageId;
    }

    public void setLocalMessageId(String localMessageId) {
        this.localMessageId = localMessageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDepend() {
        return depend;
    }

    public void setDepend(String depend) {
        this.depend = depend;
    }
}
