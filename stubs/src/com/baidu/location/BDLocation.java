/*
 * Stand-in for the Baidu location SDK: only the calls this app makes, written from its callers.
 */
package com.baidu.location;

/**
 * 一次定位结果。
 */
public class BDLocation {

    /** 定位成功 */
    public static final int TypeNetWorkLocation = 161;
    /** 定位失败 */
    public static final int TypeServerError = 167;

    private final int mLocType;
    private final String mCity;

    BDLocation(int locType, String city) {
        mLocType = locType;
        mCity = city;
    }

    public int getLocType() {
        return mLocType;
    }

    /** 城市名，失败时为 null */
    public String getCity() {
        return mCity;
    }
}
