/*
 * Each start reads lat and lng, registers and enables the GPS test provider, and starts a runnable
 * on the main thread that pushes a fresh fix and posts itself again every 1000 ms; a later start
 * replaces the coordinates and restarts that loop. onDestroy() stops the loop and removes the test
 * provider.
 */
package com.jalbebex.fakeloc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Sets the extras lat and lng (degrees) as the phone's location through the GPS test provider,
 * and sets it again every second while it runs.
 */
public class MockService extends Service {

    private static final String PROVIDER = LocationManager.GPS_PROVIDER;
    private final Handler handler = new Handler();
    private LocationManager locationManager;
    private double lat;
    private double lng;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            Location location = new Location(PROVIDER);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(1f);
            location.setTime(System.currentTimeMillis());
            // The fix needs both a wall-clock time and an elapsed-realtime time, as
            // setTestProviderLocation rejects a location that lacks either.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locationManager.setTestProviderLocation(PROVIDER, location);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // A missing extra falls back to 0 degrees.
        lat = intent.getDoubleExtra("lat", 0);
        lng = intent.getDoubleExtra("lng", 0);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            try {
                // The flags state no need for network, satellites, cell or cost, with altitude,
                // speed and bearing supported.
                locationManager.addTestProvider(PROVIDER, false, false, false, false, true, true, true,
                        Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            } catch (IllegalArgumentException e) {
                // added by an earlier start
            }
            locationManager.setTestProviderEnabled(PROVIDER, true);
        } catch (SecurityException e) {
            // A SecurityException here means the app may not add test providers, so the service
            // stops instead of looping with no provider.
            stopSelf();
            return START_NOT_STICKY;
        }
        // Drops the loop of an earlier start so only one runs.
        handler.removeCallbacks(update);
        update.run();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        if (locationManager != null) {
            try {
                locationManager.removeTestProvider(PROVIDER);
            } catch (RuntimeException e) {
                // no test provider left to remove
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
