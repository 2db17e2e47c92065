/*
 * Runs a Baidu location request and reports the outcome through an OnBillSubmitListener.
 * startLocation builds a new LocationClient and LocationReceiver, sets battery-saving mode with
 * address lookup, and starts the client. On a complete fix the receiver saves a LocationInfo to
 * SharedPrefs under "jdd_location", stops the client and calls onSave; on an incomplete fix it
 * calls onSubmit. The helper is a lazily created singleton, and the receiver uses the helper's
 * current client and listener fields when it stops.
 */
package com.obraren.jdd.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obraren.jdd.entity.LocationInfo;
import com.obraren.jdd.widget.callback.OnBillSubmitListener;

public class LocationHelper {

    private LocationClient locationClient;
    private LocationReceiver locationListener;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile LocationHelper instance;

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    private LocationHelper() {
    }

    public void startLocation(Context context, OnBillSubmitListener listener) {
        // Each call replaces both fields, and receivers read these fields when they stop, so a
        // receiver always acts on the most recent client.
        locationClient = new LocationClient(context.getApplicationContext());
        locationListener = new LocationReceiver(context, listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        option.SetIgnoreCacheException(false);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private class LocationReceiver extends BDAbstractLocationListener {

        private Context context;
        private OnBillSubmitListener callback;

        private LocationReceiver(Context context, OnBillSubmitListener callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only a fix with positive latitude and longitude and a non-empty address and city
            // code counts. A zero or negative coordinate goes to onSubmit, and the city name is
            // not checked, so it may be empty.
            if (bdLocation.getLatitude() > 0 && bdLocation.getLongitude() > 0 && !TextUtils.isEmpty(bdLocation.getAddrStr())
                    && !TextUtils.isEmpty(bdLocation.getCityCode())) {
                double longitude = bdLocation.getLongitude();
                double latitude = bdLocation.getLatitude();
                String address = bdLocation.getAddrStr();
                String cityName = bdLocation.getCity();
                String cityCode = bdLocation.getCityCode();
                SharedPrefs.putObject("jdd_location", new LocationInfo(latitude, longitude, address, cityCode));
                // Unregistering and stopping here means a successful fix is delivered once. On the
                // failure path the listener stays registered.
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();
                if (callback != null) {
                    callback.onSave(cityName, cityCode, address, latitude, longitude);
                }
            } else {
                if (callback != null) {
                    callback.onSubmit();
                }
            }
        }
    }
}
