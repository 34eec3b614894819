/*
 * Turns flat positions into a section plus a row inside it by walking the sections from the first
 * each time, so each lookup takes time in proportion to the number of sections. Subclasses give
 * the counts, items and views per section, and getCount, getItem, getItemId and getView route to
 * them. Headers report their own view type, so the ListView passes a recycled header only to
 * getSectionHeaderView and a recycled row only to getItemView.
 */
package com.drarono.qaforadviser.view.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器基类。子类按"分组 + 组内位置"提供数据，这里把它们展开成
 * ListView 使用的平铺位置：每组先是一行组头，后面是该组的各行。
 * 例如两组各 2、3 项时，位置 0 与 3 是组头，总数为 7。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /** 普通行的 view 类型 */
    private static final int TYPE_ITEM = 0;
    /** 组头的 view 类型 */
    private static final int TYPE_HEADER = 1;

    /**
     * 组内某一项的数据
     */
    public abstract Object getItem(int section, int position);

    /**
     * 组内某一项的 id
     */
    public abstract long getItemId(int section, int position);

    /**
     * 分组数量
     */
    public abstract int getSectionCount();

    /**
     * 某组内的项数（不含组头）
     */
    public abstract int getCountForSection(int section);

    /**
     * 组内某一项的 view
     */
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    /**
     * 组头的 view
     */
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            // The extra one is the section's header, so an empty section still takes one row.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * 平铺位置上的数据，组头位置返回 null
     */
    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        if (section < 0 || isSectionHeader(position)) {
            return null;
        }
        // Example with sections of 2 and 3: position 5 is in section 1, which starts at 3, so the
        // row inside it is 5 - 3 - 1 = 1.
        return getItem(section, getPositionInSectionForPosition(position));
    }

    /**
     * 平铺位置上的 id，组头位置返回 0
     */
    @Override
    public long getItemId(int position) {
        int section = getSectionForPosition(position);
        if (section < 0 || isSectionHeader(position)) {
            return 0;
        }
        return getItemId(section, getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem and getItemId, there is no check for -1 here; position is expected to be
        // below getCount.
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must agree with TYPE_ITEM and TYPE_HEADER, since every value getItemViewType returns has
        // to be below this count.
        return 2;
    }

    /**
     * 平铺位置所在的分组，超出范围时返回 -1
     */
    public int getSectionForPosition(int position) {
        if (position < 0) {
            return -1;
        }
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            // end is one past the section's last row: the header sits at start and its rows follow
            // up to end - 1; sections of 2 and 3 give [0,3) and [3,7).
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /**
     * 平铺位置在组内的位置，组头或超出范围时返回 -1
     */
    public int getPositionInSectionForPosition(int position) {
        if (position < 0) {
            return -1;
        }
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // The header at start gives -1 and the first row gives 0.
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    /**
     * 平铺位置是否是组头
     */
    public boolean isSectionHeader(int position) {
        if (position < 0) {
            return false;
        }
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            // A position equal to a section's start is that section's header.
            if (position == start) {
                return true;
            }
            start += getCountForSection(i) + 1;
            // The position lies past this section's header but before the next section, so it is a
            // row.
            if (position < start) {
                return false;
            }
        }
        return false;
    }
}
