/*
 * One selectable option in the usage query: id, name, price and a selected flag. Price is a
 * String, so it is shown as text and parsed only where arithmetic is needed.
 */
package com.elvalin.youandme.first.base.entity.out;

/**
 *
 查询条件值
 */
public   class   AppUsagePropList   extends  BaseInfo{

    public  String   propid;
    public  String   name;
    public  String   price;
    /**
     * Integer, so an option with no selection state is null rather than 0.
     */
    public  Integer selected;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getPropid() {
        return propid;
    }

    public void setPropid(String propid) {
        this.propid = propid;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

}
