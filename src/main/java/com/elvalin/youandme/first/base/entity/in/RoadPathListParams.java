/*
 * Parameter object for a road-path list request: a friendId, a time window given by afterTime and
 * beforeTime, a rowSize, and prefix, productId and suffixName strings.
 */
package com.elvalin.youandme.first.base.entity.in;

public class RoadPathListParams extends BaseParams {
    public String friendId;

    /**
     * afterTime and beforeTime are separate Integers; nothing here checks that afterTime comes
     * before beforeTime or that either is set, so null bounds reach the reader as null.
     */
    public Integer afterTime;

    public Integer beforeTime;

    public String prefix;

    public String productId;

    /**
     * rowSize is boxed and unchecked, so zero, negative or null values pass through as given.
     */
    public Integer rowSize;

    public String suffixName;

    public Integer getAfterTime() {
        return afterTime;
    }

    public Integer getBeforeTime() {
        return beforeTime;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getRowSize() {
        return rowSize;
    }

    public String getSuffixName() {
        return suffixName;
    }

    public void setAfterTime(Integer afterTime) {
        this.afterTime = afterTime;
    }

    public void setBeforeTime(Integer beforeTime) {
        this.beforeTime = beforeTime;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRowSize(Integer rowSize) {
        this.rowSize = rowSize;
    }

    public void setSuffixName(String suffixName) {
        this.suffixName = suffixName;
    }
}
