/* Stand-in for Baidu's search servers: a small working replacement over the places in stubs/resources (places.txt). */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
