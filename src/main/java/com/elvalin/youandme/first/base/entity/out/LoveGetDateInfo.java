/*
 * Wraps a single loveDate string, a field name that LoveDayInfo also carries.
 */
package com.elvalin.youandme.first.base.entity.out;

//情侣日期
public class LoveGetDateInfo extends BaseInfo {

    public String loveDate;

    public String getLoveDate() {
        return loveDate;
    }

    public void setLoveDate(String loveDate) {
        this.loveDate = loveDate;
    }
}
