/*
 * Mutable holder for one price record: code, unit price, discount, currency, source, time, count
 * and money, exposed through getters and setters with no checks and no derived values.
 */
package com.lannolia.sdk.rebuild.prize.bean;

public class PriceInfo {

    private String code;
    /**
     * price, discount and money are independent doubles. Nothing here computes money from price,
     * count or discount, so callers keep them consistent themselves.
     */
    private double price;
    private double discount;
    private String currency;
    private String source;
    /**
     * The time is kept as an unparsed string.
     */
    private String time;
    private int count;
    private double money;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getCode() {
        return code;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getPrice() {
        return price;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getDiscount() {
        return discount;
    }

    public String getCurrency() {
        return currency;
    }
}
