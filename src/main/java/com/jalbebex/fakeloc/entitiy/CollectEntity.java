package com.jalbebex.fakeloc.entitiy;

/** A favourite place: its name and its latitude (lat) and longitude (lan) in degrees. */
public class CollectEntity {

    private String name;
    /**
     * Kept as the stored strings; callers parse them, and a non-number fails there.
     */
    private String lat;
    private String lan;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }
}
