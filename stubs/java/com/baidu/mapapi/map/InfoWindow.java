/* Stand-in for the Baidu map SDK (a renderer, not rebuilt): keeps what the app sets so that it runs. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final BitmapDescriptor view;
    final LatLng position;
    final int yOffset;

    /**
     * Listener dropped; Baidu calls it on taps.
     */
    public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
