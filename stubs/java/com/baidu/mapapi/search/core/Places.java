/* Stand-in for Baidu's search servers: a small working replacement over the places in stubs/resources (places.txt). */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** The known places, and the answers' way back: later, on the main thread. */
public class Places {

    public static class Place extends PoiInfo {
        public String district;
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("/com/baidu/mapapi/search/places.txt"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.split("\\|");
                    if (line.startsWith("#") || f.length < 6) {
                        continue;
                    }
                    Place place = new Place();
                    place.name = f[0];
                    place.address = f[1];
                    place.city = f[2];
                    place.district = f[3];
                    place.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
                    places.add(place);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    /** "北京" and "北京市" name the same city. */
    public static boolean inCity(Place place, String city) {
        return city != null && !city.isEmpty() && (place.city.startsWith(city) || city.startsWith(place.city));
    }

    public static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
