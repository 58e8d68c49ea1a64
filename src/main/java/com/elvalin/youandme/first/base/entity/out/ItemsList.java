/*
 * Holds one listed item as ten strings: ids, two prices, a mail flag, title, activity count, user
 * type, link and mmpid. Values are kept as text exactly as set, so any price arithmetic or number
 * check is left to the caller. All fields start null and are reached only through the getters and
 * setters.
 */
package com.elvalin.youandme.first.base.entity.out;

public class ItemsList extends BaseInfo {

    private String aid;
    private String productId;
    /**
     * zkPrice is kept apart from price, and both are strings, so comparing them needs parsing
     * first.
     */
    private String zkPrice;
    private String price;
    private String freeMail;
    private String title;
    private String activityNum;
    private String userType;
    private String url;
    private String mmpid;

    public String getActivityNum() {
        return activityNum;
    }

    public String getAid() {
        return aid;
    }

    public String getFreeMail() {
        return freeMail;
    }

    public String getMmpid() {
        return mmpid;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserType() {
        return userType;
    }

    public String getZkPrice() {
        return zkPrice;
    }

    public void setActivityNum(String activityNum) {
        this.activityNum = activityNum;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setFreeMail(String freeMail) {
        this.freeMail = freeMail;
    }

    public void setMmpid(String mmpid) {
        this.mmpid = mmpid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setZkPrice(String zkPrice) {
        this.zkPrice = zkPrice;
    }

    @Override
    public String toString() {
        // Builds a text of seven fields in declaration order. title, activityNum and mmpid are not
        // included, and a null field prints as null inside the quotes.
        return "ItemsList{" +
                "aid='" + aid + '\'' +
                ", productId='" + productId + '\'' +
                ", zkPrice='" + zkPrice + '\'' +
                ", price='" + price + '\'' +
                ", freeMail='" + freeMail + '\'' +
                ", userType='" + userType + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
