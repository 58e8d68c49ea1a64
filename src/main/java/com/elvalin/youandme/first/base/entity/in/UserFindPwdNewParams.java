/*
 * Parameter object holding phone, pwd, reqCode, zone and from as public strings that are set and
 * read without checks.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UserFindPwdNewParams extends BaseParams {
    /**
     * 手机号码
     */
    public String phone;
    /**
     * 密码
     */
    public String pwd;
    /**
     * reqCode is stored apart from pwd, and this class checks neither for null or empty text.
     */
    public String reqCode;
    public String zone;
    public String from;

    public String getFrom() {
        return from;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getReqCode() {
        return reqCode;
    }

    public String getZone() {
        return zone;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
