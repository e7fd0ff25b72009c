/*
 * Plain holder for one location fix: coordinates, heading, and province, city, address and code
 * text.
 */
package com.dalvario.common.bean;

/**
 * 百度定位结果
 */
public class BaiduLocation {
    public String address;
    public String city;
    public String code;
    public float direction;
    public double lat;
    public double lng;
    public String province;
}
