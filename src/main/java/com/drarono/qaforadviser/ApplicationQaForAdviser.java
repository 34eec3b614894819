package com.drarono.qaforadviser;

import android.app.Application;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局实例，初始化图片加载器，并提供图片显示的辅助方法
 */
public class ApplicationQaForAdviser extends Application {

    private static ApplicationQaForAdviser instance;

    private ImageLoader imageLoader;

    /**
     * An app-wide handler that screens install and others post to; it is null until one is set.
     */
    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initImageLoader();
    }

    public static ApplicationQaForAdviser getInstance() {
        return instance;
    }

    /**
     * 屏幕尺寸信息
     */
    public static DisplayMetrics getDisplayParams() {
        return instance.getResources().getDisplayMetrics();
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(getDisplayImageOptionsBuilder().build())
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns a new builder with memory and disc caching on; callers add their placeholders and
     * build it.
     */
    public DisplayImageOptions.Builder getDisplayImageOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true);
    }

    /**
     * 显示网络图片，isAvatar为true时使用默认头像占位
     */
    public void display(ImageView imageView, String url, boolean isAvatar) {
        display(imageView, url, isAvatar, false);
    }

    /**
     * Same as display, but the view is cleared before loading; used for list rows that are
     * recycled.
     */
    public void displayAfterReset(ImageView imageView, String url, boolean isAvatar) {
        display(imageView, url, isAvatar, true);
    }

    /**
     * With resetBeforeLoading the old picture is removed before the new one loads.
     */
    public void display(ImageView imageView, String url, boolean isAvatar, boolean resetBeforeLoading) {
        DisplayImageOptions.Builder builder = getDisplayImageOptionsBuilder()
                .resetViewBeforeLoading(resetBeforeLoading);
        if (isAvatar) {
            builder.showImageForEmptyUri(R.mipmap.img_70user_nor)
                    .showImageOnFail(R.mipmap.img_70user_nor)
                    .showImageOnLoading(R.mipmap.img_70user_nor);
        }
        imageLoader.displayImage(url, imageView, builder.build());
    }

    /**
     * 显示网络图片，加载中、失败或地址为空时显示defaultRes
     */
    public void displaywithDefault(ImageView imageView, String url, int defaultRes) {
        DisplayImageOptions options = getDisplayImageOptionsBuilder()
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .showImageOnLoading(defaultRes)
                .build();
        imageLoader.displayImage(url, imageView, options);
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
