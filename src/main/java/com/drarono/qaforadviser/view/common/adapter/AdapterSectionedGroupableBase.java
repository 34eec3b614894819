/*
 * Base adapter for a sectioned list with pinned headers. It groups a list of models by initial, in
 * the order each initial first appears, and records each section's row count and the flat list
 * position of its header. getItem and getCountForSection read per-section SparseArrays built from
 * that grouping. getPositionForIndex and getPositionForSection map an index letter or a section
 * number to a header position. Row and header views return null here, so subclasses must supply
 * them.
 */
package com.drarono.qaforadviser.view.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelGroupable;
import com.drarono.qaforadviser.model.ModelMasterList;
import com.drarono.qaforadviser.util.tools.CollectionsWrapper;
import com.drarono.qaforadviser.util.tools.Tool;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 有分组关系的数据列表基类。
 * 
 **/
public class AdapterSectionedGroupableBase<T extends ModelGroupable> extends SectionedBaseAdapter {
	protected static final int TAG_HEADER = R.id.pinned_listview_header_tag;
	protected static final int TAG_ITEM = R.id.pinned_listview_item_tag;

	/**
	 * 最终调用的数据列表
	 */
	protected SparseArray<SparseArray<T>> mPositionArray;
	protected List<T> mDatas;

	/**
	 * 数据总数
	 */
	protected int mTotalCount = 0;

	/**
	 * 分组
	 */
	protected String[] mSectionsName;
	/**
	 * 每组内部的元素数量
	 */
	protected int[] mCountsOfEachSection;


	/**
	 * 上下文
	 */
	protected Context mContext;

	/**
	 * 布局生成器
	 */
	protected LayoutInflater mInflater;
	protected ImageLoader mImageLoader;

	protected int[] mHeaderPositions;

	public AdapterSectionedGroupableBase(Context context) {
		mPositionArray = new SparseArray<SparseArray<T>>();
		mContext = context;
		init();
	}

	/**
	 * Sections are built only for a non-empty list. Otherwise they stay null until setList is
	 * called, and getSectionCount returns 0.
	 */
	public AdapterSectionedGroupableBase(Context context, List<T> list) {
		mPositionArray = new SparseArray<SparseArray<T>>();
		mContext = context;
		mDatas = list;
		if (!CollectionsWrapper.isEmpty(mDatas)) {
			updateTotalCount();
		}

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mInflater = Tool.getLayoutInflater();
	}

	public String[] getSections() {
		return mSectionsName;
	}

	public int getPositionForIndex(String index) {
		// binarySearch needs mSectionsName in sorted order. Names keep the order of first
		// appearance, so the data must already be sorted by initial. An unknown index gives
		// position 0, and so does an adapter with no sections yet.
		if (mSectionsName == null)
			return 0;
		int headerPosition = Arrays.binarySearch(mSectionsName, index);
		return headerPosition >= 0 ? getPositionForSection(headerPosition) : 0;
	}

	public int getPositionForSection(int sectionIndex) {
		if (mHeaderPositions == null)
			return 0;
		// Out-of-range section numbers are clamped. With 26 sections, -2 gives section 0 and 30
		// gives section 25.
		if (sectionIndex < 0) {
			sectionIndex = 0;
		}

		if (sectionIndex >= mHeaderPositions.length) {
			sectionIndex = mHeaderPositions.length - 1;
		}

		return mHeaderPositions[sectionIndex];
	}

	/**
	 * Synchronized, so two rebuilds of the section fields do not interleave.
	 */
	private synchronized void updateTotalCount() {
		mTotalCount = mDatas.size();

		LinkedHashMap<String, Integer> mapIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < mTotalCount; i++) {
			// Every element must be a ModelMasterList, whatever T is, because the grouping key
			// comes from getInitial.
			String key = ((ModelMasterList) mDatas.get(i)).getInitial();
			// Counts rows per initial; LinkedHashMap keeps sections in first-appearance order.
			if (mapIndex.containsKey(key)) {
				Integer tmp = mapIndex.get(key);
				tmp += 1;
				mapIndex.put(key, tmp);
			} else {
				mapIndex.put(key, 1);
			}
		}
		// 分组名字
		int totalSection = mapIndex.size();
		mSectionsName = new String[totalSection];
		// 每个分组内部的数量
		mCountsOfEachSection = new int[totalSection];

		// each section~header position
		mHeaderPositions = new int[totalSection];

		Set<Map.Entry<String, Integer>> es = mapIndex.entrySet();
		int currentIndex = 0;
		int positionOfSectionHeaderView = 0;
		for (Map.Entry<String, Integer> entry : es) {
			// Each header sits after all earlier headers and their rows.
			mHeaderPositions[currentIndex] = positionOfSectionHeaderView;

			mSectionsName[currentIndex] = entry.getKey();
			int currentCounts = entry.getValue().intValue();
			mCountsOfEachSection[currentIndex] = currentCounts;

			// Each section takes one header row plus its items. With counts A=2 and B=3, headers
			// land at 0 and 3, and a third would land at 7.
			positionOfSectionHeaderView += currentCounts + 1;
			currentIndex++;
		}
		mPositionArray = new SparseArray<SparseArray<T>>();
		int total = 0;
		// Rows are taken from mDatas in list order, so each initial's items must be contiguous.
		// With data A,B,A, section A would receive the first A and the B.
		for (int i = 0; i < totalSection; i++) {
			SparseArray<T> inSectionItem = new SparseArray<T>();
			for (int j = 0; j < mCountsOfEachSection[i]; j++) {
				inSectionItem.put(j, mDatas.get(total));
				total++;
			}
			mPositionArray.put(i, inSectionItem);
		}

	}

	public void setList(List<T> list) {
		mDatas = list;
		// A null list leaves the previous sections and items in place; an empty one clears them.
		if (mDatas != null)
			updateTotalCount();
	}

	@Override
	public T getItem(int section, int position) {
		// section and position are indexes within the grouping, not flat list positions.
		return mPositionArray.get(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return mPositionArray.size();
	}

	@Override
	public int getCountForSection(int section) {
		return mPositionArray.get(section).size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return null;
	}

	protected void loadImage(String uri, ImageView imageView) {
		// The shared loader is fetched from the application on first use and kept for later calls.
		if (mImageLoader == null)
			mImageLoader = ApplicationQaForAdviser.getInstance().getImageLoader();
		mImageLoader.displayImage(uri, imageView);
	}
}
