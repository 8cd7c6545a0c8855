package com.jalbebex.fakeloc.entitiy;

/** A named place; latitude and longitude in degrees x 1,000,000, as the map screen takes them. */
public class Location {

    private final String name;
    /**
     * For example, 39916670 stands for 39.91667 degrees. South and west are negative.
     */
    private final double lat;
    private final double lng;

    public Location(String name, double lat, double lng) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
