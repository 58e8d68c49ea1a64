package com.lannolia.sdk.rebuild.prize.bean;

public class PriceInfo {

    private String code;
    private double price;
    private double discount;
    private String currency;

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
