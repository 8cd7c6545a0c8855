/* Stand-in for the Baidu map SDK (a renderer, not rebuilt): keeps what the app sets so that it runs. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }
}
