/*
 * Helpers for the phone's location settings and for opening the web page screen; each method takes
 * the caller's Context and keeps no state of its own.
 */
package com.jalbebex.fakeloc;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.jalbebex.fakeloc.activity.AboutDetailWebViewActivity;

public class ToolsUtils {

    /** The location manager, or null when the phone does not allow mock locations. */
    public static LocationManager getTestLocationManager(Context context) {
        String allowed = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION);
        // Settings.Secure keeps this developer option as a string, "1" when mock locations are
        // allowed, so a missing value counts as off too.
        if (allowed == null || allowed.equals("0")) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Whether the phone's own location (GPS or network) is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either provider is on, so a phone with only network location still counts as
        // open.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void jumpWebView(Context context, String url) {
        Intent intent = new Intent(context, AboutDetailWebViewActivity.class);
        // Only "url" goes in here, with no "name" extra as BaseActivity.openAds() sends.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
