/*
 * Request parameters for fetching messages with one receiver, rendered by toString into a query
 * string.
 */
package com.elvalin.youandme.first.base.entity.in;

public class GetMessageListParams extends BaseParams {

    //好友 id
    private String receiverId;

    private Integer noChanged;

    public Integer getNoChanged() {
        return noChanged;
    }

    public void setNoChanged(Integer noChanged) {
        this.noChanged = noChanged;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    // builds the query string; noChanged is only appended when it equals 1
    @Override
    public String toString() {
        StringBuilder bd = new StringBuilder();
        bd.append("?receiverId=").append(this.getReceiverId());
        // Checked before the comparison below, which unboxes noChanged and would throw on null.
        // For receiverId "u1": noChanged 1 gives "?receiverId=u1&noChanged=1", while null or 0
        // gives "?receiverId=u1".
        if (this.noChanged == null){
            return bd.toString();
        }
        if (this.noChanged == 1){
            bd.append("&noChanged=").append(this.noChanged);
        }
        return bd.toString();
    }
}
