// Stand-in for the Baidu location SDK (not served; Android natives): a plain stand-in that lets the
// code run. No location service is reached: a started client reports one empty fix (no address).
package com.baidu.location;

/**
 * Nothing sets these, so the getters give 0 and null, unlike the SDK's filled fixes.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String addrStr;
    private String city;
    private String cityCode;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
