/*
 * A ViewPager for the large-image viewer that treats an IllegalArgumentException from its own
 * touch interception as not intercepting.
 */
package com.drarono.qaforadviser.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览的ViewPager。PhotoView缩放时的多点触摸会让ViewPager的拦截抛出
 * IllegalArgumentException（pointerIndex out of range），此时不拦截。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false leaves the gesture with the page content instead of ending the event
            // dispatch with an exception.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
