package com.drarono.qaforadviser.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的 3D 翻转动画。前半程从 0 度转到 90 度，后半程从 -90 度转回 0 度，
 * 所以结束时 view 不是镜像的；在中点（interpolatedTime 过 0.5）切换内容即可做出翻面的效果。
 * 每一帧的进度通过 InterpolatedTimeListener 回调。
 */
public class RotateAnimation extends Animation {

    /** 动画时长（毫秒） */
    private static final long DURATION = 500;

    private final float mCenterX;
    private final float mCenterY;
    /** true 时反方向翻转 */
    private final boolean mReverse;

    private final Camera mCamera;
    private InterpolatedTimeListener mListener;

    /**
     * @param centerX
     *            旋转中心 x（相对于 view）
     * @param centerY
     *            旋转中心 y（相对于 view）
     * @param reverse
     *            是否反方向翻转
     */
    public RotateAnimation(float centerX, float centerY, boolean reverse) {
        mCenterX = centerX;
        mCenterY = centerY;
        mReverse = reverse;
        mCamera = new Camera();
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        mListener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mListener != null) {
            mListener.interpolatedTime(interpolatedTime);
        }
        float degrees = interpolatedTime <= 0.5f ? 180f * interpolatedTime : 180f * interpolatedTime - 180f;
        if (mReverse) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }

    /**
     * 动画进度回调
     */
    public static interface InterpolatedTimeListener {
        /**
         * @param interpolatedTime
         *            经过插值的进度，0 到 1
         */
        void interpolatedTime(float interpolatedTime);
    }
}
