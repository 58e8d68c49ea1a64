/*
 * Fills an event row of the road-path list with the event's time and its description. The time is
 * converted from UTC to local by DateUtils and shown after a "发生时间：" label.
 */
package com.elvalin.youandme.roadpath;

import android.widget.TextView;

import com.elvalin.youandme.first.base.entity.out.RoadPathList;
import com.elvalin.youandme.util.DateUtils;
import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;

public class RoadPathEventView extends ItemHolder
{
    public TextView   eventTimeText = null;
    public TextView   eventDescText = null;

    @Override
    public void onBind(ItemConfig data) {
        // Each view is optional, and a layout that lacks one simply skips that field.
        super.onBind(data);
        RoadPathList entity = (RoadPathList)data;
        if (eventTimeText != null) {
            String timestamp = DateUtils.convertUtcToLocal(entity.eventTime);
            eventTimeText.setText("发生时间：" + timestamp);
        }
        if (eventDescText != null) {
            eventDescText.setText(entity.eventDesc);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
