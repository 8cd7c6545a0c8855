/* Stand-in for the Baidu map SDK (a renderer, not rebuilt): keeps what the app sets so that it runs. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** A plain map: a flat background, the markers and the info window around the centre; a tap reports its point. */
public class MapView extends View {
    /** Degrees a pixel. */
    private static final double SCALE = 0.0002;
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub; the Baidu SDK's MapView pauses, resumes and releases its rendering here.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2 + (p.longitude - map.getMapStatus().target.longitude) / SCALE);
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2 - (p.latitude - map.getMapStatus().target.latitude) / SCALE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.icon.getBitmap(getContext());
                canvas.drawBitmap(icon, x(marker.getPosition()) - icon.getWidth() / 2f,
                        y(marker.getPosition()) - icon.getHeight(), null);
            }
        }
        InfoWindow window = map.getInfoWindow();
        if (window != null) {
            Bitmap bitmap = window.view.getBitmap(getContext());
            canvas.drawBitmap(bitmap, x(window.position) - bitmap.getWidth() / 2f,
                    y(window.position) + window.yOffset - bitmap.getHeight(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that ends, a drag too, reports a tap where it lifts; unlike the Baidu map,
        // this stub neither pans nor zooms.
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            LatLng center = map.getMapStatus().target;
            map.clickListener.onMapClick(new LatLng(center.latitude - (event.getY() - getHeight() / 2) * SCALE,
                    center.longitude + (event.getX() - getWidth() / 2) * SCALE));
        }
        return true;
    }
}
