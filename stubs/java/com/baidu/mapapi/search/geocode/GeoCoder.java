/* Stand-in for Baidu's search servers: a small working replacement over the places in stubs/resources (places.txt). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The place of the city whose name or address matches; an error result when none does. */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        // Only the known places are searched, taking the first whose name or address holds the
        // text; the Baidu GeoCoder asks its servers.
        for (Places.Place place : Places.all()) {
            if (Places.inCity(place, option.city) && option.address != null && !option.address.isEmpty()
                    && (place.name.contains(option.address) || place.address.contains(option.address))) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.location = place.location;
                result.address = place.address;
                break;
            }
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /** The asked point, with the address of the nearest known place. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        // Any point, however far, gets the nearest known place's address, not the point's own.
        double best = Double.MAX_VALUE;
        for (Places.Place place : Places.all()) {
            double dLat = place.location.latitude - option.location.latitude;
            double dLng = place.location.longitude - option.location.longitude;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                result.address = place.address;
            }
        }
        result.location = option.location;
        Places.answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
    }
}
