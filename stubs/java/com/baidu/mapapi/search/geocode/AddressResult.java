/* Stand-in for Baidu's search servers: a small working replacement over the places in stubs/resources (places.txt). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** What both geocoding answers hold: a point and its address. */
abstract class AddressResult extends SearchResult {
    LatLng location;
    String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
