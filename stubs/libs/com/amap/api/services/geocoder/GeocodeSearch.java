// Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder). No geocoding service is
// reached: a reverse query is answered on the main looper from the places fed to PlaceBook. The
// places within the query radius, nearest first, are the address's POIs; the province, city and
// district are those of the nearest fed place within 30 km, and stay empty when there is none.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    /** How far the nearest fed place may be to lend its province, city and district. */
    static final double AREA_RADIUS = 30000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener current = listener;
                if (current == null) {
                    return;
                }
                if (query == null || query.getPoint() == null) {
                    current.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                current.onRegeocodeSearched(new RegeocodeResult(lookUp(query)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static RegeocodeAddress lookUp(RegeocodeQuery query) {
        RegeocodeAddress address = new RegeocodeAddress();
        address.pois.addAll(PlaceBook.near(query.getPoint(), query.getRadius()));
        List<PoiItem> area = PlaceBook.near(query.getPoint(), AREA_RADIUS);
        if (area.isEmpty()) {
            return address;
        }
        PoiItem nearest = area.get(0);
        address.province = nearest.getProvinceName();
        address.city = nearest.getCityName();
        address.district = nearest.getAdName();
        address.adCode = nearest.getAdCode();
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{address.province, address.city, address.district}) {
            if (part != null && text.indexOf(part) < 0) {
                text.append(part);
            }
        }
        if (!address.pois.isEmpty() && address.pois.get(0).getSnippet() != null) {
            text.append(address.pois.get(0).getSnippet());
        }
        address.formatAddress = text.toString();
        return address;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
