/*
 * One dated entry in LoveDayInfo.loveDayList, made of a title, its date text, a gongli string and
 * a loveid.
 */
package com.elvalin.youandme.first.base.entity.out;

//情侣日期列表
public class LoveDayList extends BaseInfo {

    public String title;    //标题
    public String lovetime; //日期
    public String gongli;
    /**
     * loveid has the same name as the single field in LoverAddDateInfo.
     */
    public String loveid;

    public String getGongli() {
        return gongli;
    }

    public String getLoveid() {
        return loveid;
    }

    public String getLovetime() {
        return lovetime;
    }

    public String getTitle() {
        return title;
    }

    public void setGongli(String gongli) {
        this.gongli = gongli;
    }

    public void setLoveid(String loveid) {
        this.loveid = loveid;
    }

    public void setLovetime(String lovetime) {
        this.lovetime = lovetime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
