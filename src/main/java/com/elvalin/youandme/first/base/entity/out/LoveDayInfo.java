/*
 * Holds the couple's relationship date, two pairs of birthday strings and a list of LoveDayList
 * entries.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;

//情侣天数
public class LoveDayInfo extends BaseInfo {

    public String loveDate; //情侣关系的日期

    public String birthdayYou;

    public String birthdayMe;

    /**
     * gonglibirthdayMe and gongliBirthdayYou differ in casing, and each getter and setter copies
     * its own field's casing exactly.
     */
    public String gonglibirthdayMe;

    public String gongliBirthdayYou;

    /**
     * Starts as an empty list, so the getter returns non-null unless setLoveDayList is given null.
     * The getter hands back the live list, so adding to it changes this object.
     */
    public ArrayList<LoveDayList> loveDayList = new ArrayList<>();

    public String getBirthdayMe() {
        return birthdayMe;
    }

    public String getBirthdayYou() {
        return birthdayYou;
    }

    public String getGongliBirthdayYou() {
        return gongliBirthdayYou;
    }

    public String getGonglibirthdayMe() {
        return gonglibirthdayMe;
    }

    public String getLoveDate() {
        return loveDate;
    }

    public ArrayList<LoveDayList> getLoveDayList() {
        return loveDayList;
    }

    public void setBirthdayMe(String birthdayMe) {
        this.birthdayMe = birthdayMe;
    }

    public void setBirthdayYou(String birthdayYou) {
        this.birthdayYou = birthdayYou;
    }

    public void setGongliBirthdayYou(String gongliBirthdayYou) {
        this.gongliBirthdayYou = gongliBirthdayYou;
    }

    public void setGonglibirthdayMe(String gonglibirthdayMe) {
        this.gonglibirthdayMe = gonglibirthdayMe;
    }

    public void setLoveDate(String loveDate) {
        this.loveDate = loveDate;
    }

    public void setLoveDayList(ArrayList<LoveDayList> loveDayList) {
        this.loveDayList = loveDayList;
    }
}
