/*
 * Shows a swipeable gallery of images passed in by intent, with a "current/total" counter.
 * onCreate runs its steps in a fixed order: it finds the views and lets the network check set
 * is3G, reads the image list and start position, takes the total, and finally builds the adapter
 * and moves the pager to the start position. onPageSelected keeps current, the counter and
 * currentImageUrl in step with swipes.
 */
package com.drarono.qaforadviser.view.qa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelImage;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.view.common.adapter.GallaryPhotoAdapter;
import com.drarono.qaforadviser.widget.MyViewPager;

import java.util.ArrayList;

public class PhotoDetailActivity extends Activity implements ViewPager.OnPageChangeListener {

	private static final String TAG = "PhotoDetailActivity";
	public static final String DATA="data";
	public static final String POSITION="position";
	

	/**
	 * 当前图片的url
	 */
	private String currentImageUrl;
	private ArrayList<ModelImage> list = new ArrayList<ModelImage>();
	private int current = 0;
	private MyViewPager myViewGroup;
	private TextView photos_num;
	private TextView imgName;
	private GallaryPhotoAdapter adapter;
	private int total;
	private String mTitle;
	private String cacheUrl;
	/**
	 * True when the device is not on Wi-Fi and the check_wifi preference is on (default true). It
	 * is passed to the adapter and decides which digit replaces {0} in image URLs.
	 */
	private boolean is3G = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail);
		// initView must run first, because setDataToView uses the pager it finds and the is3G flag
		// it sets.
		initView();
		getDataFromPrePage();
		initData();
		setDataToView();
	}

	private void getDataFromPrePage() {
		Intent intent = getIntent();
		// A missing position starts the gallery at the first image.
		current = intent.getIntExtra(POSITION, 0);
		list = (ArrayList<ModelImage>) intent.getSerializableExtra(DATA);
	}

	private void initData() {
		total = list.size();
	}

	private void setDataToView() {
		// The pager is filled and made visible only when there is at least one image and the start
		// position lies inside the list.
		if (null != list && list.size() >= 1 && current < list.size()) {
			// 保存当前显示的图片url
			currentImageUrl = list.get(current).getUrl();
			myViewGroup.setVisibility(View.VISIBLE);
			adapter = new GallaryPhotoAdapter(this, list);
			adapter.setIs3g(is3G);
			adapter.activty(PhotoDetailActivity.this);
			myViewGroup.setAdapter(adapter);
			// setCurrentItem comes after setAdapter, so the pager has pages to move to.
			myViewGroup.setCurrentItem(current);
			setTitlePhotoIndex();
		}
	}

	public void initView() {
		photos_num = (TextView) findViewById(R.id.photos_num);
		photos_num.setVisibility(View.VISIBLE);
		myViewGroup = (MyViewPager) this.findViewById(R.id.myViewGroup);
		myViewGroup.setOnPageChangeListener(this);
		imgName = (TextView) this.findViewById(R.id.pic_name);
		if (!(Judge.NetIsWifi(PhotoDetailActivity.this))) {
			if (PreferenceTool.get("check_wifi", true)) {
				is3G = true;
			}
			if (PreferenceTool.get("wifi_notice", true)) {
				// The wifi_notice flag is cleared the first time this screen opens off Wi-Fi and
				// stays false after that.
				PreferenceTool.put("wifi_notice", false);
				PreferenceTool.commit();
			}
		}
	}

	public String plusURL() {
		// Returns the raw URL of the current image, without the {0} substitution done in
		// onPageSelected.
		return list.get(current).getUrl();
	}

	/**
	 * 设置正在浏览图片索引
	 */
	public void setTitlePhotoIndex() {
		// For example, current 0 with total 5 shows "1/5", because the position is shown
		// one-based.
		String str = "";
		if (total == 0) {
			str = "0/0";
		} else {
			str = (current + 1) + "/" + total;
		}
		photos_num.setText(str);
	}

	/**
	 * 设置图片名称
	 */
	public void setImageTitle() {
		if (list != null && list.size() > 0) {
			mTitle = list.get(current).getName();
			imgName.setText(mTitle);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		setTitlePhotoIndex();
		if (list != null && list.size() > 0) {
			currentImageUrl = list.get(position).getUrl();
			// The {0} placeholder is filled with "4" when is3G is set and "3" otherwise, while
			// setDataToView stores the first URL unchanged.
			currentImageUrl = currentImageUrl.replace("{0}", is3G ? "4" : "3");
		}
	}

}
