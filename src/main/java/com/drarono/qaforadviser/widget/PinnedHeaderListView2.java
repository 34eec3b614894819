/*
 * A ListView that draws one extra copy of the current section's header over its top rows after
 * drawing them, when its adapter, possibly wrapped in a HeaderViewListAdapter, is a
 * SectionedBaseAdapter. dispatchDraw finds the section of the first visible adapter row and gets
 * that section's header view from the adapter, reusing the previous one. It measures the view to
 * the list width and shifts it up when the next header row comes closer than its height. The
 * nested OnItemClickListener maps ListView positions to sections through the same unwrapping. The
 * pinned header is only drawn; it gets no touches.
 */
package com.drarono.qaforadviser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarono.qaforadviser.view.common.adapter.SectionedBaseAdapter;

/**
 * 组头悬停的列表。适配器为 SectionedBaseAdapter 时，当前第一行所在分组的组头固定画在列表顶部，
 * 下一个组头滚上来时把它向上推出。
 */
public class PinnedHeaderListView2 extends ListView {

    /** 悬停的组头 view，由适配器的 getSectionHeaderView 生成并复用 */
    private View mPinnedHeader;

    public PinnedHeaderListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 换适配器后旧的组头 view 不再复用
        mPinnedHeader = null;
        super.setAdapter(adapter);
    }

    /**
     * 取出（可能被 HeaderViewListAdapter 包装的）分组适配器，不是分组适配器时返回 null
     */
    private static SectionedBaseAdapter getSectionedAdapter(Adapter adapter) {
        if (adapter instanceof HeaderViewListAdapter) {
            // A list with header or footer views wraps its adapter, so it is unwrapped before the
            // sectioned check for both drawing and clicks.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the pinned header on top of the rows.
        super.dispatchDraw(canvas);
        SectionedBaseAdapter adapter = getSectionedAdapter(getAdapter());
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        // 列表自己的 header view 还在顶部时不悬停
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // With 2 list header views and first visible position 1, first is −1, so nothing is pinned
        // until the list headers scroll away.
        int count = adapter.getCount();
        if (first < 0 || first >= count) {
            return;
        }
        // 第一行正好是完整显示的组头时不需要再画
        if (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        if (section < 0) {
            return;
        }
        // The previous view is passed in for reuse and rebound on every draw, because the first
        // visible section changes while scrolling.
        mPinnedHeader = adapter.getSectionHeaderView(section, mPinnedHeader, this);
        if (mPinnedHeader == null) {
            return;
        }
        // The header is not a child of the list, so the list never measures or lays it out; that
        // must happen here before its height is read or it is drawn.
        measurePinnedHeader(mPinnedHeader);
        int headerHeight = mPinnedHeader.getMeasuredHeight();

        // 下一个组头进入悬停区域时，把悬停的组头往上推
        int offset = 0;
        // Looks only at visible rows after the first, stopping at the first header row or at the
        // end of the adapter's rows.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= count) {
                break;
            }
            if (adapter.isSectionHeader(position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                // Example: a header 40 high and a next header row 25 below the top padding give
                // offset 25 − 40 = −15, lifting the pinned header 15 pixels; at 40 or more it
                // stays put.
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                break;
            }
        }

        int saveCount = canvas.save();
        int top = getScrollY() + getPaddingTop();
        // The clip keeps a header that has been pushed up within its band below the top padding,
        // so its upper part disappears instead of covering the padding.
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + headerHeight);
        canvas.translate(getPaddingLeft(), top + offset);
        mPinnedHeader.draw(canvas);
        // Restoring removes the clip and the translation before anything else draws on this
        // canvas.
        canvas.restoreToCount(saveCount);
    }

    /**
     * 按列表宽度测量并布局悬停的组头
     */
    private void measurePinnedHeader(View header) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        int heightSpec;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A positive fixed height in the header's layout params is used exactly; otherwise the
        // header takes the height its content asks for.
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    /**
     * 分组列表的点击监听。交给 ListView.setOnItemClickListener 后，把平铺位置换算成分组与组内位置：
     * 点到组头时回调 onSectionClick，点到普通行时回调 onItemClick。列表自己的 header/footer view
     * 被点击时不回调。
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            Adapter adapter = adapterView.getAdapter();
            int position = rawPosition;
            // Removes list header views from the position: with one list header, raw position 3
            // becomes adapter position 2.
            if (adapter instanceof HeaderViewListAdapter) {
                position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
            }
            SectionedBaseAdapter sectionedAdapter = getSectionedAdapter(adapter);
            // When the adapter is not sectioned, clicks are ignored and neither callback runs.
            if (sectionedAdapter == null) {
                return;
            }
            int section = sectionedAdapter.getSectionForPosition(position);
            if (section < 0) {
                return;
            }
            if (sectionedAdapter.isSectionHeader(position)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                // The flat adapter position is passed as id and the ListView row id as rawId, as
                // the parameter docs below describe.
                onItemClick(adapterView, view, section,
                        sectionedAdapter.getPositionInSectionForPosition(position), position, id);
            }
        }

        /**
         * 普通行被点击
         * 
         * @param section
         *            分组
         * @param position
         *            组内位置
         * @param id
         *            在适配器中的平铺位置
         * @param rawId
         *            ListView 给出的行 id
         */
        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, int id, long rawId);

        /**
         * 组头被点击
         */
        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
