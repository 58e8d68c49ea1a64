package com.elvalin.youandme.first.base.entity.out;

/**
 * Answer of Setting/getAutoGuideInfo: settings is a JSON array as text, "[]" when nothing is to be done.
 */
public class SettingAutoGuideInfo extends BaseInfo {

    private String settings;

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }
}
