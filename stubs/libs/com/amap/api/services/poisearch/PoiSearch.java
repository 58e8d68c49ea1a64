// Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch). No search service is reached:
// a keyword search pages through the places fed to PlaceBook that match it (PlaceBook.search; the
// category is not matched), and an id search finds the fed place with that id. Answers come on
// the main looper; no match gives an empty page, or for an id the not-found code. When the query's
// city holds no match, the page is empty and the cities that do come as suggestions.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnPoiSearchListener current = listener;
                if (current == null) {
                    return;
                }
                if (query == null || query.getQueryString() == null || query.getQueryString().trim().isEmpty()) {
                    current.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                ArrayList<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
                for (String city : PlaceBook.otherCities(query.getQueryString(), query.getCity())) {
                    suggestions.add(new SuggestionCity(city));
                }
                List<PoiItem> all = suggestions.isEmpty() ? PlaceBook.search(query.getQueryString(), query.getCity())
                        : new ArrayList<PoiItem>();
                int size = query.getPageSize();
                int from = Math.max(0, query.getPageNum()) * size;
                ArrayList<PoiItem> page = new ArrayList<PoiItem>();
                for (int i = from; i < all.size() && i < from + size; i++) {
                    page.add(all.get(i));
                }
                current.onPoiSearched(new PoiResult(page, suggestions), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void searchPOIIdAsyn(final String poiId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnPoiSearchListener current = listener;
                if (current == null) {
                    return;
                }
                PoiItem place = PlaceBook.byId(poiId);
                current.onPoiItemSearched(place, place != null ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_ID_NOT_EXIST);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A keyword search: keyword, category (not matched by the stand-in) and city to prefer. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public int getPageSize() {
            return pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }
}
