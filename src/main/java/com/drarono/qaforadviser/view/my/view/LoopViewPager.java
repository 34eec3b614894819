/*
 * A ViewPager whose one-argument setCurrentItem, when looping is on and the adapter has pages,
 * wraps any page index into the adapter's range.
 */
package com.drarono.qaforadviser.view.my.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 商品图片的ViewPager：开启循环后，越过首尾的页码折回另一端
 */
public class LoopViewPager extends ViewPager {

    private boolean loopEnable;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoopEnable(boolean loopEnable) {
        this.loopEnable = loopEnable;
    }

    @Override
    public void setCurrentItem(int item) {
        if (loopEnable && getAdapter() != null && getAdapter().getCount() > 0) {
            int count = getAdapter().getCount();
            // Java's % keeps the sign, so count is added before the second %: with 5 pages, -1
            // becomes 4 and 5 becomes 0.
            item = (count + item % count) % count;
        }
        super.setCurrentItem(item);
    }
}
