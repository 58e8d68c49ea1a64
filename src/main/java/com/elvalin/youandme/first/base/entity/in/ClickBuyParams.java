/*
 * Request parameters for a buy click: aid, category, order source, price, product id, state and
 * title, added to the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class ClickBuyParams extends BaseParams {
    /**
     * All fields here are Strings and stay null until set.
     */
    private String aid;

    private String category;

    private String orderFrom;

    /**
     * Price travels as a String, so any parsing or formatting is left to whoever sets and reads
     * it.
     */
    private String price;

    private String productId;

    private String state;

    private String title;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
