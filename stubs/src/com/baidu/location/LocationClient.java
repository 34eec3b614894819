/*
 * Stand-in for the Baidu location SDK: only the calls this app makes, written from its callers.
 * Once start() has been called and a listener is registered, it reports one result on the main
 * thread: the city named by the system property "qaforadviser.location.city" (loc type 161), or,
 * when that property is not set, a failure (loc type 167, null city). stop() marks it stopped;
 * an unregistered listener gets no result.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端。
 */
public class LocationClient {

    /** 给出定位城市的系统属性 */
    public static final String CITY_PROPERTY = "qaforadviser.location.city";

    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private boolean mStarted;
    private boolean mReported;

    public LocationClient(Context context) {
    }

    public void start() {
        mStarted = true;
        reportIfReady();
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        reportIfReady();
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    /** 启动且有监听者后，在主线程上报告一次结果 */
    private void reportIfReady() {
        if (!mStarted || mReported || mListeners.isEmpty()) {
            return;
        }
        mReported = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                String city = System.getProperty(CITY_PROPERTY);
                BDLocation location;
                if (TextUtils.isEmpty(city)) {
                    location = new BDLocation(BDLocation.TypeServerError, null);
                } else {
                    location = new BDLocation(BDLocation.TypeNetWorkLocation, city);
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
