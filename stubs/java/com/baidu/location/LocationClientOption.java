// Stand-in for the Baidu location SDK (not served; Android natives): a plain stand-in that lets the
// code run. No location service is reached: a started client reports one empty fix (no address).
package com.baidu.location;

/**
 * Every setter here keeps nothing.
 */
public class LocationClientOption {

    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    public void setLocationMode(LocationMode mode) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setScanSpan(int millis) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }
}
