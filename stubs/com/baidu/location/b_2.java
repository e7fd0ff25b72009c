// Stand-in for the Baidu location SDK's listener (BDLocationListener, scrambled b_2): a(BDLocation) gets each
// location report; a(String, int) is the hotspot message callback, which this stand-in never sends.
package com.baidu.location;

public interface b_2 {

    void a(BDLocation location);

    void a(String message, int code);
}
