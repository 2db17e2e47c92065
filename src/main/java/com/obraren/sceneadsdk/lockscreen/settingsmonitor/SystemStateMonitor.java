/*
 * Relays device state changes as the SDK's own broadcasts, each carrying a prefixed action and an
 * int under EXTRA_STATUS. Two content observers re-query GPS and mobile-data state when their
 * watched setting changes. One receiver maps system broadcasts for Wi-Fi, Bluetooth, hotspot,
 * screen, vibrate, ringer and airplane mode onto the matching actions. All three share the outer
 * context, which broadcastState uses to send, so it must be set before any callback fires.
 */
package com.obraren.sceneadsdk.lockscreen.settingsmonitor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.obraren.sceneadsdk.lockscreen.system.audio.AudioModeHelper;
import com.obraren.sceneadsdk.lockscreen.system.connectivity.GpsHelper;
import com.obraren.sceneadsdk.lockscreen.system.connectivity.MobileDataHelper;
import com.obraren.sceneadsdk.lockscreen.system.connectivity.WifiApHelper;

public class SystemStateMonitor {

    /**
     * Used both to query the helpers and to send the rebroadcasts; broadcastState calls it without
     * a null check.
     */
    private Context context;

    /**
     * Every action and the extra key are built from this prefix, for example
     * "xmscenesdk.system.STATUS".
     */
    static String PREFIX = "xmscenesdk";

    /**
     * Values for on/off states; Wi-Fi and Bluetooth send the platform's own state codes instead.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    public static final String EXTRA_STATUS = PREFIX + ".system.STATUS";
    public static final String ACTION_GPS_CHANGED = PREFIX + ".system.GO_ACTION_GPS_CHANGED";
    public static final String ACTION_WIFI_CHANGED = PREFIX + ".system.GO_ACTION_WIFI_CHANGED";
    public static final String ACTION_GPRS_CHANGED = PREFIX + ".system.GO_ACTION_GPRS_CHANGED";
    public static final String ACTION_BLUETOOTH_CHANGED = PREFIX + ".system.GO_ACTION_BLUETOOTH_CHANGED";
    public static final String ACTION_WIFI_HOTSPOT_CHANGED = PREFIX + ".system.GO_ACTION_WIFI_HOTSPOT_CHANGED";
    public static final String ACTION_SCREEN_CHANGED = PREFIX + ".system.GO_ACTION_SCREEN_CHANGED";
    public static final String ACTION_BRIGHTNESS_CHANGED = PREFIX + ".system.GO_ACTION_SCREEN_BRIGHTNESS_CHANGED";
    public static final String ACTION_VIBRATE_CHANGED = PREFIX + ".system.GO_ACTION_VIBRATE_CHANGED";
    public static final String ACTION_RINGER_CHANGED = PREFIX + ".system.GO_ACTION_RINGER_CHANGED";
    public static final String ACTION_AIRPLANE_CHANGED = PREFIX + ".system.GO_ACTION_AIRPLANE_CHANGED";
    public static final String ACTION_AUTOSYNC_CHANGED = PREFIX + ".system.GO_ACTION_AUTOSYNC_CHANGED";

    private void broadcastState(String action, int state) {
        // A null or empty action sends nothing.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_STATUS, state);
        context.sendBroadcast(intent);
    }

    private class GpsObserver extends ContentObserver {

        public GpsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // onChange ignores selfChange and reads the current setting, so repeated notifications
            // resend the same state.
            if (GpsHelper.isGpsEnabled(context)) {
                // The literals 1 and 0 equal STATE_ON and STATE_OFF.
                broadcastState(ACTION_GPS_CHANGED, 1);
            } else {
                broadcastState(ACTION_GPS_CHANGED, 0);
            }
        }
    }

    private class GprsObserver extends ContentObserver {
        
        public GprsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Follows the same pattern as GPS, reading whether mobile data is currently enabled.
            if (MobileDataHelper.isMobileDataEnabled(context)) {
                broadcastState(ACTION_GPRS_CHANGED, 1);
            } else {
                broadcastState(ACTION_GPRS_CHANGED, 0);
            }
        }
    }

    private class StateReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // WIFI
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // The Wi-Fi state is passed on unchanged, for example WIFI_STATE_ENABLED is 3 and
                // WIFI_STATE_DISABLED is 1, not STATE_ON or STATE_OFF.
                final int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                if (-1 != wifiState ) {
                    broadcastState(ACTION_WIFI_CHANGED, wifiState);
                }
            } 
            // BLUETOOTH
            else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A default of -1 drops intents without the extra; otherwise the raw code is sent,
                // for example BluetoothAdapter.STATE_ON is 12 and STATE_OFF is 10.
                final int bluetoothState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        -1);
                if (-1 != bluetoothState) {
                    broadcastState(ACTION_BLUETOOTH_CHANGED, bluetoothState);
                }
            }
            // WIFI HOTSPOT
            else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                if(WifiApHelper.isWifiApEnabled(context)){
                    broadcastState(ACTION_WIFI_HOTSPOT_CHANGED, 1);
                }else{
                    broadcastState(ACTION_WIFI_HOTSPOT_CHANGED, 0);
                }
            } 
            // Screen ON/OFF
            else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                broadcastState(ACTION_SCREEN_CHANGED, STATE_OFF);
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                broadcastState(ACTION_SCREEN_CHANGED, STATE_ON);
            }
            // VIBRATE MODE
            else if (action.equals(AudioManager.VIBRATE_SETTING_CHANGED_ACTION)) {
                // Reads the current vibrate setting instead of the broadcast's extras.
                if (AudioModeHelper.isVibrateEnabled(context)) {
                    broadcastState(ACTION_VIBRATE_CHANGED, STATE_ON);
                } else {
                    broadcastState(ACTION_VIBRATE_CHANGED, STATE_OFF);
                }
            }
            // RINGER MODE
            else if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                // The helper's answer decides on or off; the broadcast's ringer-mode extra is not
                // read.
                if (AudioModeHelper.isRingerEnabled(context)) {
                    broadcastState(ACTION_RINGER_CHANGED, STATE_ON);
                } else {
                    broadcastState(ACTION_RINGER_CHANGED, STATE_OFF);
                }
            }
            // AIRPLANE MODE
            else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                // The "state" extra is true when airplane mode turns on; a missing extra counts as
                // off.
                if(intent.getBooleanExtra("state", false)) {
                    broadcastState(ACTION_AIRPLANE_CHANGED, STATE_ON);
                } else {
                    broadcastState(ACTION_AIRPLANE_CHANGED, STATE_OFF);
                }
            }
        }
    }
}
