package com.elvalin.youandme.first.base.entity.out;

/**
 * One video app of IM/getPlaySource: categoryValue is its package name, subName its icon address.
 */
public class FilmSourceList extends BaseInfo {

    public String categoryValue;
    public String categoryName;
    public String subName;

    public String getCategoryValue() {
        return categoryValue;
    }

    public void setCategoryValue(String categoryValue) {
        this.categoryValue = categoryValue;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
