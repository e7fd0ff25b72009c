// Stand-in for the Baidu location SDK's BDLocation: one location report, built by whoever gives the device
// stand-in (LocationClient.setDeviceLocation) its location; read back by its getters.
package com.baidu.location;

public class BDLocation {

    /** A fix from the device; 62: no fix could be had in time. */
    static final int TYPE_FIX = 61, TYPE_NO_FIX = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float direction;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String addrStr;

    /** A fix with its position, heading and address. */
    public BDLocation(double latitude, double longitude, float direction,
                      String province, String city, String cityCode, String addrStr) {
        this(TYPE_FIX, latitude, longitude, direction, province, city, cityCode, addrStr);
    }

    /** A failed report carrying only its error type. */
    public BDLocation(int locType) {
        this(locType, 0, 0, 0, null, null, null, null);
    }

    private BDLocation(int locType, double latitude, double longitude, float direction,
                       String province, String city, String cityCode, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.direction = direction;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.addrStr = addrStr;
    }

    BDLocation withoutAddress() {
        return new BDLocation(locType, latitude, longitude, direction, null, null, null, null);
    }

    public int getLocType() { return locType; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getDirection() { return direction; }

    public String getAddrStr() { return addrStr; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getCityCode() { return cityCode; }
}
