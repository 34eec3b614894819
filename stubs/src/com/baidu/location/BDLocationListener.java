/*
 * Stand-in for the Baidu location SDK: only the calls this app makes, written from its callers.
 */
package com.baidu.location;

/**
 * 定位结果回调，在主线程上调用。
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
