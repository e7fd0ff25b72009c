// Stand-in for the Baidu location SDK's listener: onReceiveLocation gets each location report;
// onConnectHotSpotMessage is the hotspot message callback, which this stand-in never sends.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int code);
}
