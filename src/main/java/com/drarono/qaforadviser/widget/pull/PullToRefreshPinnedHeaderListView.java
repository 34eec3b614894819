/*
 * A pull-to-refresh wrapper around a PinnedHeaderListView2 that allows only vertical pulling and
 * blanks the header's pull, release and refreshing text. The library creates the inner list
 * through createRefreshableView, picking an inner subclass by API level, and calls
 * isReadyForPullStart to decide when a pull from the top may begin. The API 9 and newer subclass
 * forwards overscroll events to OverscrollHelper, while the older one sends empty-view calls back
 * through the wrapper.
 */
package com.drarono.qaforadviser.widget.pull;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.widget.PinnedHeaderListView2;

public class PullToRefreshPinnedHeaderListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView2> {
	public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final LoadingLayout header = getHeaderLayout();
		header.setPullLabel("");
		header.setReleaseLabel("");
		header.setRefreshingLabel("");
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected PinnedHeaderListView2 createRefreshableView(Context context,
			AttributeSet attrs) {
		PinnedHeaderListView2 pinnedHeaderListView;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			pinnedHeaderListView = new InternalPinnedHeaderListViewSDK9(context, attrs);
		} else {
			pinnedHeaderListView = new InternalPinnedHeaderListView(context, attrs);
		}
		// The inner list gets a fixed id from resources in both API branches.
		pinnedHeaderListView.setId(R.id.pinnedsectionlistview);
		return pinnedHeaderListView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		boolean flag = true;
		PinnedHeaderListView2 refreshableView = getRefreshableView();
		Adapter localListAdapter = refreshableView.getAdapter();
		if ((localListAdapter != null) && !localListAdapter.isEmpty()) {
			if (refreshableView.getFirstVisiblePosition() > 0)
				return false;
			else {
				View localView = refreshableView.getChildAt(0);
				if (localView != null) {
					flag = localView.getTop() >= refreshableView.getTop();
				} else {
					// Items exist but no child has been laid out yet, so the pull is refused.
					flag = false;
				}
			}
		}
		return flag;
	}

	@TargetApi(9)
	final class InternalPinnedHeaderListViewSDK9 extends PinnedHeaderListView2 {
		public InternalPinnedHeaderListViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY,
				int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX,
					scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
					maxOverScrollY, isTouchEvent);
			
			// Overscroll deltas and positions go to OverscrollHelper after the list's own
			// handling, and the list's return value is kept.
			OverscrollHelper.overScrollBy(PullToRefreshPinnedHeaderListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
			return returnValue;
		}
	}
	
	class InternalPinnedHeaderListView extends PinnedHeaderListView2 implements EmptyViewMethodAccessor {
		
		public InternalPinnedHeaderListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Empty views set on the inner list are routed to the wrapper, which calls
			// setEmptyViewInternal to attach them to the list itself.
			PullToRefreshPinnedHeaderListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
