package com.obraren.sceneadsdk.util.device;

/** Same helpers as util.network.NetworkUtils2, under the name the web bridge imports. */
public class NetworkUtils2 extends com.obraren.sceneadsdk.util.network.NetworkUtils2 {
}
