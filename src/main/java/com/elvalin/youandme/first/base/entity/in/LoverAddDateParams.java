/*
 * Request parameters for a love date entry: date, gongli, title, recv, isDel and loveid, added to
 * the common BaseParams fields.
 */
package com.elvalin.youandme.first.base.entity.in;

public class LoverAddDateParams extends BaseParams {


    /**
     * All six fields are public Strings, so callers may set them directly or through the setters,
     * and each stays null until set.
     */
    public String lovedate;
    public String gongli;
    public String title;
    public String recv;
    /**
     * A String, not a boolean, so the flag's format is left to the caller.
     */
    public String isDel;
    public String loveid;

    public LoverAddDateParams() {
    }

    public String getGongli() {
        return gongli;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getLovedate() {
        return lovedate;
    }

    public String getLoveid() {
        return loveid;
    }

    public String getRecv() {
        return recv;
    }

    public String getTitle() {
        return title;
    }

    public void setGongli(String gongli) {
        this.gongli = gongli;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setLovedate(String lovedate) {
        this.lovedate = lovedate;
    }

    public void setLoveid(String loveid) {
        this.loveid = loveid;
    }

    public void setRecv(String recv) {
        this.recv = recv;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
