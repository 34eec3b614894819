/*
 * Keeps a static list of the live instances of its subclasses, added in onCreate and removed in
 * onDestroy, so that any one of them can finish them all together.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.app.Activity;
import android.os.Bundle;

import com.drarono.qaforadviser.view.base.FragmentActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情与填写订单的父类：记下打开着的这些页面，兑换成功后一起关闭
 */
public abstract class ActivityBaseGoodsOrderInfo extends FragmentActivityBase {

    private static final List<Activity> OPEN = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OPEN.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OPEN.remove(this);
    }

    /**
     * 关闭商品详情、填写订单等所有页面
     */
    public void closeGoodsOrderInfoActivity() {
        // Looping over a copy keeps removals from OPEN during the loop from disturbing the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(OPEN)) {
            activity.finish();
        }
    }
}
