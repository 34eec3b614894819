/*
 * Holds one growing list for paged screens: addList appends a page and clear empties the list, and
 * both notify the view; getCount, getItem and getItemId read the list by position, so subclasses
 * write only getView.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表适配器的公共部分：持有数据，追加一页或清空；子类只负责getView
 */
public abstract class AdapterListBase<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * ActivityExchangeRecord casts getList() to ArrayList, so this stays one.
     */
    protected ArrayList<T> mList = new ArrayList<T>();

    public AdapterListBase(Context context) {
        mContext = context;
    }

    /**
     * 追加一页数据
     */
    public void addList(List<T> list) {
        if (list != null) {
            // A null page adds nothing, but the view is still notified.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        // Hands out the adapter's own list, so a caller's edits change the rows shown after the
        // next notify.
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }
}
