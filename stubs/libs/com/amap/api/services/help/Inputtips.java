// Stand-in for AMap's Inputtips (com.amap.api.services.help). No suggestion service is reached:
// the tips are the places fed to PlaceBook that match the typed text (PlaceBook.search), given
// on the main looper; no match gives an empty list, empty text an invalid-parameter code.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                InputtipsListener current = listener;
                if (current == null) {
                    return;
                }
                if (query == null || query.getKeyword() == null || query.getKeyword().trim().isEmpty()) {
                    current.onGetInputtips(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                List<Tip> tips = new ArrayList<Tip>();
                for (PoiItem place : PlaceBook.search(query.getKeyword(), query.getCity())) {
                    String district = (place.getProvinceName() == null ? "" : place.getProvinceName())
                            + (place.getCityName() == null ? "" : place.getCityName())
                            + (place.getAdName() == null ? "" : place.getAdName());
                    tips.add(new Tip(place.getTitle(), place.getSnippet(), place.getPoiId(), district,
                            place.getLatLonPoint()));
                }
                current.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
