/*
 * A Gallery subclass with no added behaviour; its single constructor lets XML layouts inflate it.
 */
package com.drarono.qaforadviser.view.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 必读页的图片画廊
 */
@SuppressWarnings("deprecation")
public class GalleryEssential extends Gallery {

    public GalleryEssential(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
