// Stand-in for AMap's SuggestionCity (com.amap.api.services.core): a city where a POI search that
// found nothing in its own city would find the keyword (PoiResult.getSearchSuggestionCitys).
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
