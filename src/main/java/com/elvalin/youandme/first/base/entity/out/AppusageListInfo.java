/*
 * Holds the upload address the server returns.
 */
package com.elvalin.youandme.first.base.entity.out;

/**
 * 获取上传地址
 */
public  class  AppusageListInfo  extends  BaseInfo {

    /**
     * A public field, not a method, despite its name; read it as info.getUrl.
     */
    public String getUrl;


}
