/*
 * Draws the row of page dots under a carousel. The owner sets the page count, then calls
 * generatePageControl with the current page whenever it changes, and the view rebuilds every dot
 * from scratch. Dot resources and padding come from the PagerIndexStyle attributes when the view
 * is inflated from XML; the one-argument constructor leaves these fields at zero.
 */
package com.drarono.qaforadviser.view.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Tool;

/**
 * 轮播图下方的轮播标识符
 */
public class PageControlView extends LinearLayout {
	private Context context;
	public int pagerIndex;
	public int pagerIndexSelected;
	public int pagerPadding;
	private int count;

	public PageControlView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PagerIndexStyle);
		// The padding default of 9 is taken as raw pixels.
		pagerIndex = array.getResourceId(R.styleable.PagerIndexStyle_pagerIndex, R.mipmap.page_indicator);
		pagerIndexSelected = array.getResourceId(R.styleable.PagerIndexStyle_pagerIndexSelected, R.mipmap.page_indicator_focused);
		pagerPadding = array.getDimensionPixelSize(R.styleable.PagerIndexStyle_pagerPadding, 9);
		array.recycle();
		// Dots are vertically centred and packed against the right edge.
		this.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	}

	public PageControlView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置轮播图数量
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 设置滚动标记图片资源
	 */
	public void setPageIndexSelect(int indexSelect, int pagerIndex) {
		pagerIndexSelected = indexSelect;
		this.pagerIndex = pagerIndex;
	}

	/**
	 * 生成轮播图下方的滚动标记
	 */
	public void generatePageControl(int currentIndex) {
		// Removing the old dots first keeps repeated calls from appending a second set.
		this.removeAllViews();
		int wh;
		// With zero or one page nothing is drawn, so a single image shows no indicator.
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(context);
				// For example, count 3 with currentIndex 1 gives three dots: the middle one is 6dp
				// and white, and the other two are 5dp in the white50 colour, each with a 5dp left
				// margin.
				if (currentIndex == i) {
					wh = 6;
					imageView.setBackgroundColor(getResources().getColor(R.color.white));
				} else {
					wh = 5;
					imageView.setBackgroundColor(getResources().getColor(R.color.white50));
				}
				LayoutParams lp = new LayoutParams(Tool.dip2px(context, wh), Tool.dip2px(context, wh));
				lp.leftMargin = Tool.dip2px(context, 5);
				imageView.setLayoutParams(lp);
				// The right padding comes from pagerPadding, which the XML attribute can set.
				imageView.setPadding(0, 0, pagerPadding, 0);
				this.addView(imageView);
			}
		}
	}
}
