/*
 * Declares four private string fields, url, ver, title and body, on top of BaseInfo.
 */
package com.elvalin.youandme.first.base.entity.out;

public class NewUpgradeInfo extends BaseInfo {

    private String url;
    private String ver;
    private String title;
    private String body;

}
