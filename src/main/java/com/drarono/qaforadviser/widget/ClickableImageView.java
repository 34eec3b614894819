/*
 * Subclasses ImageView with a single context-only constructor and no overrides, so it behaves as
 * an ImageView.
 */
package com.drarono.qaforadviser.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 可点击的图片：轮播广告和商品图片的每一页
 */
public class ClickableImageView extends ImageView {

    public ClickableImageView(Context context) {
        super(context);
    }
}
