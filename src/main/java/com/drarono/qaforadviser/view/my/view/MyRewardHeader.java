/*
 * A vertical LinearLayout that inflates the reward header layout into itself, so that layout's
 * views become its children.
 */
package com.drarono.qaforadviser.view.my.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drarono.qaforadviser.R;

/**
 * 我的奖励列表的头部：账户余额 price、提现按钮 withdraws_cash，
 * 以及没有奖励时显示的提示 emptyimg（内含可点击的 no_data，默认隐藏）
 */
public class MyRewardHeader extends LinearLayout {

    public MyRewardHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_my_reward_header, this, true);
    }
}
