/*
 * Fills a road-path list row with the path's time range and, for a path with exactly one point, a
 * readable address. onBind writes the time text using RoadPathMapView.formatTimeRange and then
 * calls resolveAddress. resolveAddress first shows the unknown-address text, then answers from a
 * map keyed by path id that the owner shares through setAddressCache, or else asks GeocodeCache in
 * the background. pendingPathId records which path this recycled holder is showing now, so a late
 * geocode reply for an earlier item cannot overwrite the text.
 */
package com.elvalin.youandme.roadpath;

import android.text.TextUtils;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.Points;
import com.elvalin.youandme.first.base.entity.out.RoadPathList;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.location.GeocodeCache;
import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;

import java.util.HashMap;

public class RoadPathAddressView extends ItemHolder
{
    public TextView   timeText = null;
    public TextView   addressText = null;

    private HashMap<String, String> addressCache;
    String pendingPathId;

    /**
     * Only a single-point path gets an address; any other point count keeps the placeholder text.
     * setAddressCache must have been called first, because the map is read without a null check.
     */
    private void resolveAddress(RoadPathList entity) {
        addressText.setText(R.string.rp_unknow_addr);
        // Clearing the id before the early return means a reply still pending from the previous
        // bind fails the equals check in the callback, since equals(null) is false.
        pendingPathId = null;
        if (1 != entity.points.size()) return ;
        Points points = entity.points.get(0);

        String address = addressCache.get(entity.pathid);
        final String pathId = entity.pathid;
        pendingPathId = pathId;
        if (address != null) {
            addressText.setText(String.format("%s", address));
            return ;
        }

        GeocodeCache.getInstance().query(points.lat, points.lng, new GeocodeCache.Callback() {
            @Override
            public void onResult(GeocodeCache.CachedAddress ca) {
                String address = GeocodeCache.describeAddress(MyApplication.instance().getApplicationContext(),
                        ca);

                // The holder may have been rebound to another path while the lookup ran, so the
                // text is set only if this path is still the pending one.
                if (pathId.equals(pendingPathId)) {
                    addressText.setText(address);
                }

                // Only non-empty results are stored, so a lookup that produced no text is tried
                // again on the next bind.
                if (ca != null && RoadPathAddressView.this.addressCache != null) {
                    if(!TextUtils.isEmpty(address))
                    RoadPathAddressView.this.addressCache.put(pathId, address);
                }
            }
        });
    }

    @Override
    public void onBind(ItemConfig data) {
        super.onBind(data);
        // A layout without a time view binds neither the time nor the address.
        if (timeText != null) {
            RoadPathList entity = (RoadPathList)data;
            String timestamp = RoadPathMapView.formatTimeRange(entity);
            timeText.setText(timestamp);
            resolveAddress(entity);
        }
    }

    public void setAddressCache(HashMap<String, String> addrCache) {
        addressCache = addrCache;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
