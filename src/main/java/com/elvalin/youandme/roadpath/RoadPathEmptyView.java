/*
 * Empty list row whose binding does only the base ItemHolder work and fills no views.
 */
package com.elvalin.youandme.roadpath;

import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;

public class RoadPathEmptyView extends ItemHolder {
    @Override
    public void onBind(ItemConfig data) {
        super.onBind(data);
    }
}
