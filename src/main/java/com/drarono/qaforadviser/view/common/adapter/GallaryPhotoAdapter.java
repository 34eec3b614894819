/*
 * Pager adapter that shows one zoomable PhotoView per ModelImage, loading each URL through the
 * application's shared ImageLoader with a spinner while it loads. Once a page's image arrives, a
 * tap finishes the activity given through activty. A long press on it opens a bottom popup that
 * saves the image from the loader's memory or disk cache via FileUtil. setIs3g chooses the value
 * put into each URL's placeholder and must be called before pages are created; activty must be
 * called before any tap.
 */
package com.drarono.qaforadviser.view.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelImage;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图库的适配器
 * 
 */
public class GallaryPhotoAdapter extends PagerAdapter {

	/**
	 * The caller's list object is held as is.
	 */
	private ArrayList<ModelImage> imglist;
	private LayoutInflater inflater;
	private Context context;

	private boolean is3G;
	
	private Activity activity;
	
	/**
	 * Only the latest popup is kept, because each long press replaces it.
	 */
	private PopupWindow popupWindow;

	public GallaryPhotoAdapter(Context context, ArrayList<ModelImage> list) {
		imglist = list;
		inflater = Tool.getLayoutInflater();
		this.context = context;
	}

	public void activty(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return imglist != null ? imglist.size() : 0;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated without attaching; it is added to the pager at index 0 below.
		View imageLayout = inflater.inflate(R.layout.adapter_item_pager_image, view, false);
		final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		ModelImage img = imglist.get(position);
		String url = img.getUrl();
		// "{0}" becomes "4" when is3G is set and "3" otherwise. For example, "a/{0}/b.jpg" becomes
		// "a/4/b.jpg".
		if (is3G) {
			url = url.replace("{0}", "4");
		} else {
			url = url.replace("{0}", "3");
		}
		ImageLoader imageLoader = ApplicationQaForAdviser.getInstance().getImageLoader();
		imageLoader.displayImage(url, imageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The spinner replaces the image while it loads. Failure and cancel both hide the
				// spinner and show the image view again.
				imageView.setVisibility(View.GONE);
				spinner.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				imageView.setVisibility(View.VISIBLE);
				spinner.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
				imageView.setVisibility(View.VISIBLE);
				spinner.setVisibility(View.GONE);
				// Tap and long-press handlers are attached only on success, so a page that failed
				// to load has neither close-on-tap nor the save menu.
				imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View arg0, float arg1, float arg2) {
						activity.finish();
					}
				});
				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						View bottomv = inflater.inflate(R.layout.adapter_image_bottom_popwindow, null, false);

						// The popup is full width, 300 pixels high and focusable, and is anchored
						// to the bottom of the long-pressed view's window.
						popupWindow = new PopupWindow(bottomv, ViewGroup.LayoutParams.FILL_PARENT, 300, true);
						popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

						bottomv.findViewById(R.id.pop_save_img).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// imageUri is the URL the loader used, so it matches the keys in
								// the memory and disk caches.
								saveImgs(imageUri);
								popupWindow.dismiss();
							}
						});
						bottomv.findViewById(R.id.pop_cancle).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});
						return true;
					}
				});

			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				imageView.setVisibility(View.VISIBLE);
				spinner.setVisibility(View.GONE);
			}
		});
		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	public void setIs3g(boolean is3g) {
		this.is3G = is3g;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches its key object only when that object is the layout returned from
		// instantiateItem.
		return view.equals(object);
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so pages are rebuilt from imglist after recreation.
		return null;
	}


	private void saveImgs(String currentImageUrl) {
		Bitmap bmp = null;
		ImageLoader loader = ApplicationQaForAdviser.getInstance().getImageLoader();
		MemoryCacheAware<String, Bitmap> cache = loader.getMemoryCache();
		// Without an SD card, a memory cache or a URL, nothing is saved and no message is shown.
		if (Tool.existSDCard() && cache != null && !TextUtils.isEmpty(currentImageUrl)) {
			// Tries the memory cache first and falls back to decoding the disk-cached file.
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
			if (bmp != null) {
				savePhoto(bmp);
			}
		}

	}
	
	private void savePhoto(Bitmap saveBm) {
		boolean isOk = false;
		if (saveBm != null) {
			try {
				// An exception from the write is only printed; the user gets no message from this
				// adapter.
				FileUtil.saveBitmap(saveBm);
				isOk = true;
			} catch (Exception e) {
				e.printStackTrace();
				isOk = false;
			}
		}

	}

}
