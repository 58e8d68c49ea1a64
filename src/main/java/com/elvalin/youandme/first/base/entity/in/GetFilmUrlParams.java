package com.elvalin.youandme.first.base.entity.in;

/**
 * Film invitation message whose film address IM/getFilmUrlWithMessageId returns.
 */
public class GetFilmUrlParams extends BaseParams {

    public String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
