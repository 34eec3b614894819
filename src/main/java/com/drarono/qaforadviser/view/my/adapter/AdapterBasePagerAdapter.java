/*
 * Holds a pager's items in one list that subclasses read to build their pages. The page count is
 * the list size, and the add methods append and then call notifyDataSetChanged so the pager
 * re-reads that count.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterBasePagerAdapter<T> extends PagerAdapter {
	public Context context = null;
	public List<T> mList = null;

	public AdapterBasePagerAdapter(Context context) {
		this.context = context;
		mList = new ArrayList<T>();
	}

	/**
	 * Returns false and leaves the pager untouched for a null or empty list; otherwise appends
	 * every element in order and returns true.
	 */
	public boolean addList(List<T> list) {
		boolean added = false;
		if (list != null && list.size() > 0) {
			mList.addAll(list);
			notifyDataSetChanged();
			added = true;
		}
		return added;
	}

	public List<T> getList() {
		return mList;
	}

	public void clear() {
		if (mList != null) {
			mList.clear();
		}
	}

	/**
	 * A null item is rejected with false, so this method never puts a null entry in the list.
	 */
	public boolean add(T t) {
		boolean added = false;
		if (t != null) {
			mList.add(t);
			notifyDataSetChanged();
			added = true;
		}
		return added;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public abstract boolean isViewFromObject(View view, Object object);
}
