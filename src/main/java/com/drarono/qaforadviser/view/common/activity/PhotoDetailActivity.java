/*
 * Full-screen gallery that pages through a list of ModelImage passed in the launching intent,
 * starting at a given position. onCreate first looks up the views and decides the network mode,
 * then reads the intent extras and counts the images. When the start position is in range, it
 * attaches a GallaryPhotoAdapter to the pager. Each page change updates current, the name label
 * and currentImageUrl. The save button uses that URL to pull the bitmap from the image loader's
 * memory or disk cache and write it with FileUtil.
 */
package com.drarono.qaforadviser.view.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelImage;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.utils.FileUtil;
import com.drarono.qaforadviser.view.common.adapter.GallaryPhotoAdapter;
import com.drarono.qaforadviser.widget.MyViewPager;

import java.io.File;
import java.util.ArrayList;

public class PhotoDetailActivity extends Activity implements ViewPager.OnPageChangeListener {
	private static final String TAG = "PhotoDetailActivity";
	/**
	 * 当前数据列表でのポジション
	 */
	private int current = 0;
	
	private ArrayList<ModelImage> list = new ArrayList<ModelImage>();
	/**
	 * 合计件数
	 */
	private int total;
	/**
	 * 当前图片名称
	 */
	private TextView imgName;
	private MyViewPager myViewGroup;
	private GallaryPhotoAdapter adapter;
	/**
	 * 是否处于3G状态
	 */
	private boolean is3G = false;
	/**
	 * 保存
	 */
	private ImageButton save;

	/**
	 * 当前页URL
	 */
	private String currentImageUrl;

	/**
	 * 标题的文字
	 */
	private String mTitle;
	/**
	 * 来源页面
	 */
	private String fromPage;
	/**
	 * serialid
	 */
	private String serialid;

	private String cacheUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		// initView must run first, because setDataToView relies on myViewGroup, imgName and is3G,
		// which it sets.
		initView();
		getDataFromPrePage();
		initData();
		setDataToView();
		
	}
	/**
	 * 从前一页获得所需数据
	 */
	private void getDataFromPrePage() {
		Intent intent = getIntent();
		// The position defaults to 0 when the extra is missing.
		current = intent.getIntExtra("position", 0);
		fromPage = intent.getStringExtra("frompage");
		serialid = intent.getStringExtra("serialid");
		// The "data" extra must hold an ArrayList of ModelImage; the cast is unchecked.
		list = (ArrayList<ModelImage>) intent.getSerializableExtra("data");
	}

	/**
	 * 基于获得的数据做加工
	 */
	private void initData() {
		total = list.size();
	}

	/**
	 * 将最终的数据显示到界面上
	 */
	private void setDataToView() {
		// If the list is empty or the start position is past its end, the pager stays without an
		// adapter and no URL or title is set.
		if (list != null && list.size() >= 1 && current < list.size()) {
			//保存比高清图
			currentImageUrl = list.get(current).getUrl();
			// This applies the same placeholder substitution as the adapter, so the URL matches
			// the key the loader cached under. For example, "a/{0}/b.jpg" becomes "a/3/b.jpg" when
			// is3G is false.
			currentImageUrl = currentImageUrl.replace("{0}", is3G ? "4" : "3");
			myViewGroup.setVisibility(View.VISIBLE);
			adapter = new GallaryPhotoAdapter(this, list);
			adapter.setIs3g(is3G);
			adapter.activty(this);
			myViewGroup.setAdapter(adapter);
			myViewGroup.setCurrentItem(current);
			setImageTitle();
	
			setTitlePhotoIndex();
		}

	}

	/**
	 * 初始化二级页面上的控件
	 */
	public void initView() {
		myViewGroup = (MyViewPager) findViewById(R.id.myViewGroup);
		myViewGroup.setOnPageChangeListener(this);
		imgName = (TextView) findViewById(R.id.pic_name);
		// On a non-wifi network, is3G follows the "check_wifi" preference, which defaults to true.
		// "wifi_notice" is switched to false and committed the first time this happens.
		if (!Judge.NetIsWifi(this)) {
			// 非wifi的处理
			if (PreferenceTool.get("check_wifi", true))
				is3G = true;
			if (PreferenceTool.get("wifi_notice", true)) {
				PreferenceTool.put("wifi_notice", false);
				PreferenceTool.commit();
			}
		}
		save = (ImageButton) findViewById(R.id.savePic);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		if (list.size() > 0) {
			Bitmap bmp = null;
			ImageLoader loader = ApplicationQaForAdviser.getInstance().getImageLoader();
			MemoryCacheAware<String, Bitmap> cache = loader.getMemoryCache();
			// Saving needs an SD card, a memory cache and a non-empty URL. Otherwise the
			// no-SD-card message is shown, whichever condition failed.
			if (Tool.existSDCard() && cache != null && !TextUtils.isEmpty(currentImageUrl)) {
				// The memory cache is tried first; on a miss, the disk-cached file is decoded
				// instead.
				bmp = cache.get(currentImageUrl);
				// 取文件		
				if (bmp == null) {
					DiscCacheAware fileCache = loader.getDiscCache();
					if (fileCache != null) {
						File f = fileCache.get(currentImageUrl);
						if (f != null)
							bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
					}
				}
				if (bmp != null)
					savePhoto(bmp);
				else 
					Tool.Toast(this, "图片加载失败", false);
			} else {
				Tool.Toast(this,"您没有SD卡，保存失败", false);
			}
		}

	}

	

	private void savePhoto(Bitmap saveBm) {

		boolean isOk = false;
		// saveBm 已经处理好的图片，直接保存即可
		if (saveBm != null) {

			try {
				// Any exception from the write is printed, and the user sees the failure toast.
				FileUtil.saveBitmap(saveBm);
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
				isOk = false;
			}

		}
		if (!isOk) {
			Tool.Toast(this, "保存图片失败!", false);

		} else {
			Tool.Toast(this,
					"保存成功:/QaForAdviser/down/", false);
		}

	}

	/**
	 * 得到当前位置图片的URL
	 * 
	 * @return
	 */
	public String plusURL() {
		// This returns the raw URL, without the placeholder substitution applied to
		// currentImageUrl.
		return list.get(current).getUrl();
	}

	public void setTitlePhotoIndex() {
		// With current 2 and total 10, the text built is "3/10". Nothing is done when the list is
		// empty.
		if (total != 0) {
			String indexText = (current + 1) + "/" + total;
		}
	}

	public void setImageTitle() {
		if (list != null && list.size() > 0) {
			// Reads current, so callers must update it first, as onPageSelected does.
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
		// current is updated before the title and URL are refreshed, since both read from it or
		// from the same position.
		current = position;
		setImageTitle();

		setTitlePhotoIndex();
		if (list != null && list.size() > 0) {
			currentImageUrl = list.get(position).getUrl();
			currentImageUrl = currentImageUrl.replace("{0}", is3G ? "4" : "3");
		}

	}
}
