/*
 * Draws the view's drawable as a circle. onDraw fills one circle with a BitmapShader, which
 * updateShader builds from a bitmap that toBitmap takes from or renders out of the drawable. The
 * shader is cached together with the drawable and content size it was built for, and it is rebuilt
 * only when one of them changes. super.onDraw is not called, so the ImageView's own scaleType
 * drawing is replaced.
 */
package com.drarono.qaforadviser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）。图片按 centerCrop 的方式缩放后裁成内容区中最大的圆。
 */
public class CircularImage extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    /** 当前着色器对应的图片和尺寸，变化时重建着色器 */
    private Drawable mShaderDrawable;
    private int mShaderWidth;
    private int mShaderHeight;

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The content size excludes padding; the padding offsets are added back when the circle is
        // drawn and when the shader is positioned.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // The drawable is compared by reference, so setting a new drawable instance always
        // rebuilds the shader.
        if (drawable != mShaderDrawable || width != mShaderWidth || height != mShaderHeight) {
            if (!updateShader(drawable, width, height)) {
                return;
            }
        }
        // The radius is half the shorter side, so a 100×60 content area gets a circle 60 across,
        // centred in the area.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mPaint);
    }

    /**
     * 用当前图片生成着色器，图片无法取得时返回 false
     */
    private boolean updateShader(Drawable drawable, int width, int height) {
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            // Clearing the cached drawable makes the next draw try again instead of keeping an old
            // shader.
            mPaint.setShader(null);
            mShaderDrawable = null;
            return false;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centerCrop：按较大的比例缩放，让图片铺满内容区后居中
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float dx = (width - bitmap.getWidth() * scale) / 2f;
        float dy = (height - bitmap.getHeight() * scale) / 2f;
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        // The shader maps canvas coordinates, and the circle is drawn at padded coordinates, so
        // the padding is added to the centring offset.
        mShaderMatrix.postTranslate(getPaddingLeft() + dx, getPaddingTop() + dy);
        shader.setLocalMatrix(mShaderMatrix);
        mPaint.setShader(shader);
        mShaderDrawable = drawable;
        mShaderWidth = width;
        mShaderHeight = height;
        return true;
    }

    /**
     * BitmapDrawable 直接取位图，其他图片按自身大小（没有时用内容区大小）画到新位图上
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        // A BitmapDrawable's own bitmap is used directly; if it is missing or empty, null is
        // returned and nothing is drawn.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                return bitmap;
            }
            return null;
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // A drawable without an intrinsic size is rendered at the content size; each rebuild
        // allocates a new bitmap.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ImageView 自己设置的 bounds 画完后还原
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
