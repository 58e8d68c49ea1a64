/*
 * Request parameters pairing a friend id with a product type, added to the common BaseParams
 * fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class GetFriendPropExpireParams extends BaseParams {

    private String friendId;

    //产品类型
    private Integer prdType;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public Integer getPrdType() {
        return prdType;
    }

    public void setPrdType(Integer prdType) {
        this.prdType = prdType;
    }
}
