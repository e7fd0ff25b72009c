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

    /** setLocationMode */
    public void a(LocationMode mode) { this.mode = mode; }

    /** setCoorType */
    public void a(String coorType) { this.coorType = coorType; }

    /** setScanSpan: under 1000 ms one report per start, else one report every scanSpan ms */
    public void a(int scanSpan) { this.scanSpan = scanSpan; }

    /** setTimeOut: ms to wait for a fix before reporting "no fix"; 0 waits until there is one */
    public void b(int timeOut) { this.timeOut = timeOut; }

    /** setIsNeedAddress */
    public void a(boolean needAddress) { this.needAddress = needAddress; }
}
