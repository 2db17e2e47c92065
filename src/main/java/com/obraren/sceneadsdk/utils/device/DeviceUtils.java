package com.obraren.sceneadsdk.utils.device;

import com.obraren.sceneadsdk.util.network.NetworkUtils2;

/** getDeviceId and the network helpers of NetworkUtils2, under the name the statistics use. */
public class DeviceUtils extends NetworkUtils2 {
}
