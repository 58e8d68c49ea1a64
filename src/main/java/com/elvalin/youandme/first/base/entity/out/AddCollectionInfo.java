package com.elvalin.youandme.first.base.entity.out;

/**
 * Answer of Lbs/addPoiFavorite: the server id of the new favourite.
 */
public class AddCollectionInfo extends BaseInfo {

    private String identify;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }
}
