package com.elvalin.youandme.first.base.entity.out;

/**
 * Answer of Setting/help: address of the help page.
 */
public class SettingHelpInfo extends BaseInfo {

    private String helpUrl;

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }
}
