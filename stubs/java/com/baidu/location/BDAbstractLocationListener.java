// Stand-in for the Baidu location SDK (not served; Android natives): a plain stand-in that lets the
// code run. No location service is reached: a started client reports one empty fix (no address).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
