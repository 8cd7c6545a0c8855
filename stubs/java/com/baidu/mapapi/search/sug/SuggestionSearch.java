/* Stand-in for Baidu's search servers: a small working replacement over the places in stubs/resources (places.txt). */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** The places of the city whose name holds the keyword. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        // Suggestions come only from the known places whose name holds the keyword, with no cap on
        // their number, where the Baidu SDK asks its servers.
        for (Places.Place place : Places.all()) {
            if (Places.inCity(place, option.city) && option.keyword != null && !option.keyword.isEmpty()
                    && place.name.contains(option.keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.city = place.city;
                info.district = place.district;
                list.add(info);
            }
        }
        final SuggestionResult result = new SuggestionResult();
        if (list.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = list;
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
    }
}
