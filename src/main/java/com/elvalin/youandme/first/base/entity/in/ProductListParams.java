/*
 * Parameter object for a product list request, filtered by aid and category; both are private
 * strings with unchecked accessors.
 */
package com.elvalin.youandme.first.base.entity.in;

public class ProductListParams extends BaseParams {
    private String aid;

    private String category;

    public String getAid() {
        return aid;
    }

    public String getCategory() {
        return category;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
