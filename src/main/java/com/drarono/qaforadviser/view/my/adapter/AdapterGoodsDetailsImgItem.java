/*
 * Feeds an endlessly looping image pager. Each page is a new ClickableImageView that loads the URL
 * from the list, with a default banner image, and the view itself is returned as the page key.
 * isViewFromObject compares by identity and destroyItem removes that same view, so both rely on
 * instantiateItem returning the view it added.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.my.view.LoopViewPager;
import com.drarono.qaforadviser.widget.ClickableImageView;

public class AdapterGoodsDetailsImgItem extends AdapterBasePagerAdapter<String> {
	private Context mContext = null;

	/**
	 * The pager's page leaves its container.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public AdapterGoodsDetailsImgItem(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Object instantiateItem(View container, int index) {
		// 循环轮播：把页码折算到列表范围内
		index = (mList.size() + index % mList.size()) % mList.size();
		ClickableImageView ibItem = new ClickableImageView(mContext);
		try {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ibItem.setLayoutParams(lp);
			ibItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ApplicationQaForAdviser.getInstance().displaywithDefault(ibItem,
					Tool.replaceImageUrl(mContext, mList.get(index)), R.mipmap.banner_default);
			((LoopViewPager) container).addView(ibItem);
		} catch (Exception e) {
			// An exception while setting up or adding the view is only printed, and the view is
			// still returned as the page key.
			e.printStackTrace();
		}

		return ibItem;
	}
}
