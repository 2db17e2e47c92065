/*
 * Serializable position value: latitude and longitude as doubles, plus address text and a city
 * code, all fixed at construction with no setters. The field names form the serialized shape, so
 * renaming one changes what is read back.
 */
package com.obraren.jdd.entity;

import java.io.Serializable;

/**
 * The last known location, kept in SharedPrefs.
 */
public class LocationInfo implements Serializable {

    public LocationInfo(double lat, double lng, String address, String cityCode) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.cityCode = cityCode;
    }

    private double lat;
    private double lng;
    private String address;
    private String cityCode;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

}
