package com.drarono.qaforadviser.util.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * Lays the (unattached) view out at exactly width x height px and draws it into a new bitmap of
     * that size. A size below 1 is taken as 1.
     */
    public static Bitmap loadBitmapFromView(View v, Context context, int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
