/*
 * Request parameters naming a friend, a prefix and a row id, on top of the common BaseParams
 * fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class GetDStateListParams extends BaseParams {

    public String friendId;

    public String  prefix;

    /**
     * Boxed Long, so it is null rather than zero until set.
     */
    public Long rowid;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }
}
