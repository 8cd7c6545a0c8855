/* Stand-in for Baidu's search servers: a small working replacement over the places in stubs/resources (places.txt). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** The first page of the places of the city whose name holds the keyword. */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> pois = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (Places.inCity(place, option.city) && option.keyword != null && place.name.contains(option.keyword)) {
                pois.add(place);
            }
        }
        pois = pois.subList(0, Math.min(pois.size(), option.pageCapacity));
        final PoiResult result = new PoiResult();
        if (pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = pois;
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
    }
}
