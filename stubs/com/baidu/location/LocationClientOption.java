// Stand-in for the Baidu location SDK's LocationClientOption: the request settings LocationClient follows
// (scan span, time-out, whether the address is wanted); mode and coordinate type are only kept.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    LocationMode mode;
    String coorType;
    int scanSpan;
    int timeOut;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    /** Under 1000 ms one report per start, else one report every scanSpan ms. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    /** ms to wait for a fix before reporting "no fix"; 0 waits until there is one */
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
}
