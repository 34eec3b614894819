/*
 * Auto-rotating banner carousel: setImageResources builds one indicator dot per ModelBanner and
 * attaches an adapter whose page count is effectively unbounded, so pages wrap through position %
 * size. A Handler posts a task every 3 seconds that advances the pager by one page. The touch
 * listener and the page-change listener stop and restart that timer, so touching or swiping pauses
 * rotation and it resumes once the pager is idle again. Image loading and click handling are left
 * to the caller through ImageCycleViewListener.
 */
package com.drarono.qaforadviser.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelBanner;
import com.drarono.qaforadviser.util.tools.Tool;

import java.util.ArrayList;

/**
 * 广告图片自动轮播控件
 * <p/>
 */
public class ImageCycleView extends LinearLayout {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 图片轮播视图
     */
    private ViewPager mAdvPager = null;
    private ImageView mImageView = null;
    private ImageView[] mImageViews = null;
    private ArrayList<ModelBanner> banners;


    /**
     * 轮播图片状态条
     */
    private ViewGroup mGroup;
    /**
     * 轮播图片适配器
     */
    private ImageCycleAdapter mAdvAdapter;
    /**
     * 滚动图片索引
     */
    private int mImageIndex = 0;

    private TextView imageName;

    /**
     * 手机密度
     */
    private float mScale;

    /**
     * Shared layout params for the selected (larger) and normal dots; onPageSelected swaps them
     * between dots.
     */
    private LinearLayout.LayoutParams dot_select_p;
    private LinearLayout.LayoutParams dot_nor_p;

    private int dot_select_height;
    private int dot_nor_height;
    private int dot_margin_left;
    /**
     * Checked by the timer task before it reposts itself; stopImageTimerTask sets it.
     */
    private boolean isStop;


    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化views
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        mScale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: at density 2.0, 7 * 2 + 0.5 = 14.5 becomes 14 px, 6
        // dp becomes 12 px and 5 dp becomes 10 px.
        dot_select_height = (int) (7 * mScale + 0.5f);
        dot_nor_height = (int) (6 * mScale + 0.5f);
        dot_margin_left = (int) (5 * mScale + 0.5f);
        dot_select_p = new LinearLayout.LayoutParams(dot_select_height, dot_select_height);
        dot_nor_p = new LinearLayout.LayoutParams(dot_nor_height, dot_nor_height);
        dot_select_p.leftMargin = dot_margin_left;
        dot_nor_p.leftMargin = dot_margin_left;
        LayoutInflater.from(context).inflate(R.layout.cycle_view, this);
        mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
        mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());

        // Any touch action other than ACTION_UP stops the timer, and lifting the finger restarts
        // it.
        mAdvPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //开始图片滚动
                        startImageTimerTask();
                        break;
                    default:
                        //停止图片滚动
                        stopImageTimerTask();
                        break;
                }
                // Returning false leaves the event unconsumed so the ViewPager still handles the
                // swipe.
                return false;
            }
        });
        mGroup = (ViewGroup) findViewById(R.id.circles);
        imageName = (TextView) findViewById(R.id.viewGroup2);

    }

    /**
     * 装填图片数据
     *
     * @param imageCycleViewListener
     */
    public void setImageResources(ArrayList<ModelBanner> mbanners, ImageCycleViewListener imageCycleViewListener) {
        banners = mbanners;
        // A null or empty list hides the whole view and creates no adapter, so the adapter never
        // runs position % 0.
        if (banners != null && banners.size() > 0) {
            this.setVisibility(View.VISIBLE);
            mGroup.removeAllViews();
            // 图片广告数量
            final int imageCount = banners.size();
            // Dots are rebuilt from scratch each call, after the old ones are removed from mGroup.
            mImageViews = new ImageView[imageCount];
            for (int i = 0; i < imageCount; i++) {
                mImageView = new ImageView(mContext);
                int imageParams = (int) (10 * mScale + 0.5f);
                int imagePadding = (int) (5 * mScale + 0.5f);
                LayoutParams params = new LayoutParams(imageParams, imageParams);
                params.leftMargin = (int) (10 * mScale + 0.5f);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.setLayoutParams(params);
                mImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
                mImageViews[i] = mImageView;
                // Dot 0 starts selected, matching the title set from banners.get(0) below.
                if (i == 0) {
                    mImageViews[i].setLayoutParams(dot_select_p);
                    mImageViews[i].setBackgroundResource(R.drawable.shape_dot_selected);
                } else {
                    mImageViews[i].setLayoutParams(dot_nor_p);
                    mImageViews[i].setBackgroundResource(R.drawable.shape_dot_nor);
                }
                mGroup.addView(mImageViews[i]);
            }

            imageName.setText(banners.get(0).getTitle());
            imageName.setTextColor(getResources().getColor(R.color.white));
            mAdvAdapter = new ImageCycleAdapter(mContext, banners, imageCycleViewListener);
            mAdvPager.setAdapter(mAdvAdapter);
            // Starting far from 0 allows swiping backwards too; the adapter maps the page through
            // position % size, e.g. 10000 % 4 = 0 for four banners.
            mAdvPager.setCurrentItem(10000);

            // A single banner gets no rotation and no dots.
            if (banners.size() > 1) {
                startImageTimerTask();
                mGroup.setVisibility(View.VISIBLE);
            } else {
                stopImageTimerTask();
                mGroup.setVisibility(View.GONE);
            }

        } else {
            this.setVisibility(View.GONE);
        }

    }

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * 开始轮播
     */
    private void startImageTimerTask() {
        // Clears any pending post first, so repeated starts never queue more than one tick.
        stopImageTimerTask();
        // 图片每3秒滚动一次
        mHandler.postDelayed(mImageTimerTask, 3000);
    }

    /**
     * 停止轮播
     */
    private void stopImageTimerTask() {
        isStop = true;
        mHandler.removeCallbacks(mImageTimerTask);
    }

    private Handler mHandler = new Handler();

    /**
     * 图片轮播任务
     */
    private Runnable mImageTimerTask = new Runnable() {

        @Override
        public void run() {
            // setCurrentItem here smooth-scrolls, and when the scroll settles to idle,
            // onPageScrollStateChanged calls startImageTimerTask, which schedules the next tick.
            if (mImageViews != null) {
                mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
                if (!isStop) {
                    mHandler.postDelayed(mImageTimerTask, 3000);
                }

            }
        }
    };

    /**
     * 轮播图片广告ViewAdapter
     */
    private class ImageCycleAdapter extends PagerAdapter {

        private ArrayList<ModelBanner> baners = new ArrayList<ModelBanner>();
        /**
         * 图片视图缓存列表
         */
        private ArrayList<ClickableImageView> mImageViewCacheList;

        /**
         * 广告图片点击监听器
         */
        private ImageCycleViewListener mImageCycleViewListener;

        private Context mContext;

        /**
         * baners must be non-empty, because every page index is reduced modulo its size.
         */
        public ImageCycleAdapter(Context context, ArrayList<ModelBanner> baners,
                                 ImageCycleViewListener imageCycleViewListener) {
            this.mContext = context;
            this.baners = baners;
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewCacheList = new ArrayList<ClickableImageView>();
        }

        /**
         * Integer.MAX_VALUE pages make the carousel wrap; the real banner is always position %
         * baners.size().
         */
        @Override
        public int getCount() {
            // 因使位于中间，使用循环方法
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // For example, with 3 banners, page 10001 shows banner 10001 % 3 = 2.
            String imageUrl = baners.get(position % baners.size()).getImgUrl();
            ClickableImageView imageView;
            // Views released by destroyItem are reused from the cache, and a new one is built only
            // when the cache is empty.
            if (mImageViewCacheList.isEmpty()) {
                // 没有缓存的ImageView，新建一个
                imageView = new ClickableImageView(mContext);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // 一缓存的ImageView中取出一个来使用
                imageView = mImageViewCacheList.remove(0);
            }
            // 设置图片点击监听
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the banner index rather than the raw page position, which can be in
                    // the thousands.
                    mImageCycleViewListener.onImageClick(position % baners.size(), v);
                }
            });
            imageView.setTag(imageUrl);
            container.addView(imageView);
            // Loading is left to the caller, which receives the URL after Tool.replaceImageUrl and
            // the target view; the raw URL is kept as the view's tag.
            mImageCycleViewListener.displayImage(Tool.replaceImageUrl(mContext, imageUrl), imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ClickableImageView view = (ClickableImageView) object;
            // Detaches the page and puts it in the cache for the next instantiateItem call.
            mAdvPager.removeView(view);
            mImageViewCacheList.add(view);
        }

    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     *
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Every scroll-state change stops the timer, and only the idle state restarts it, and
            // only when there is more than one banner.
            stopImageTimerTask();
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                if (banners.size() > 1) {
                    startImageTimerTask();
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps the page back to a banner index; the same index selects the dot and the title.
            position = position % mImageViews.length;
            mImageIndex = position;

            // 设置当前显示的图片广告图标的状态
            mImageViews[position].setLayoutParams(dot_select_p);
            // The selected dot gets the larger params, and the loop below resets every other dot
            // to the normal size and drawable.
            mImageViews[position].setBackgroundResource(R.drawable.shape_dot_selected);
            imageName.setText(banners.get(position).getTitle());
            for (int i = 0; i < mImageViews.length; i++) {
                if (position != i) {
                    mImageViews[i].setLayoutParams(dot_nor_p);
                    mImageViews[i].setBackgroundResource(R.drawable.shape_dot_nor);
                }
            }

        }

    }

    /**
     * 轮播控件的监听事件
     *
     */
    public static interface ImageCycleViewListener {

        /**
         * 单击图片事件
         *
         * @param position
         * @param imageView
         */
        public void onImageClick(int position, View imageView);

        /**
         * Lets the caller choose how the image at imageURL is loaded into imageView.
         */
        public void displayImage(String imageURL, ImageView imageView);
    }

}
