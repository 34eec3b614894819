/*
 * Static checks with no state. IsEffectiveCollection and isEmpty test values. CheckNet and
 * NetIsWifi ask ConnectivityManager through one helper, and isMobile and CheckNameChinese match
 * whole strings against regular expressions.
 */
package com.drarono.qaforadviser.util.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 常用判断：对象是否有效、网络状态、手机号和中文名
 */
public class Judge {

    /**
     * null, an empty string, an empty collection or map and an empty array are not effective;
     * any other object is.
     */
    public static boolean IsEffectiveCollection(Object o) {
        if (o == null) {
            return false;
        }
        // Covers String, StringBuilder and any other CharSequence; a string of spaces counts as
        // effective, since only the length is checked.
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() > 0;
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        // Handles primitive and object arrays alike through reflection, e.g. new int[0] is not
        // effective while new int[]{0} is.
        if (o.getClass().isArray()) {
            return Array.getLength(o) > 0;
        }
        // Numbers, booleans and other objects are effective whatever their value, including 0 and
        // false.
        return true;
    }

    /**
     * null 或空字符串
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 有可用的网络连接
     */
    public static boolean CheckNet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Requires a connected network, not merely a connecting one; no active network gives
        // false.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是WiFi
     */
    public static boolean NetIsWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        // String.matches needs the whole string to match, so "12345678901" passes while a leading
        // "+86" or any space fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * Every character is a Chinese character (CJK unified ideographs U+4E00..U+9FA5).
     */
    public static boolean CheckNameChinese(String name) {
        // An empty string fails because + needs at least one character; a letter, digit or space
        // anywhere also fails.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+");
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against getSystemService returning null, so both network checks report false
        // instead of throwing.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
