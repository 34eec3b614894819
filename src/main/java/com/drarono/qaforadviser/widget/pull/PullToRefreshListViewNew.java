/*
 * A pull-to-refresh list that blanks the header's pull, release and refreshing text and fills the
 * footer with string resources. It adds helpers to start a refresh shortly after being called, to
 * turn pull-from-end loading on or off, and to show a formatted last-refresh time in the header.
 * Each of the four constructors calls init after the parent constructor, so the header and footer
 * layouts exist by then.
 */
package com.drarono.qaforadviser.widget.pull;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Time;

public class PullToRefreshListViewNew extends PullToRefreshListView {

	public PullToRefreshListViewNew(Context context) {
		super(context);
		init();
	}

	public PullToRefreshListViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshListViewNew(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		init();
	}

	public PullToRefreshListViewNew(Context context, Mode mode) {
		super(context, mode);
		init();
	}
	
	/**
	 * The header keeps only its indicator and last-updated label, while the footer reads the same
	 * hint for both pull and release and a loading hint while refreshing.
	 */
	private void init() {
		getLoadingLayoutProxy();
		LoadingLayout header = getHeaderLayout();
		header.setPullLabel("");
		header.setReleaseLabel("");
		header.setRefreshingLabel("");
		LoadingLayout footer = getFooterLayout();
		footer.setPullLabel(getContext().getString(R.string.xlistview_footer_hint_normal));
		footer.setReleaseLabel(this.getContext().getString(R.string.xlistview_footer_hint_normal));
		footer.setRefreshingLabel(getContext().getString(R.string.xlistview_header_hint_loading));
	}
	
	public void autoRefresh() {
	    // Posting with a 100 ms delay runs setRefreshing later on the view's message queue rather
	    // than inside this call.
	    postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            setRefreshing();
	        }
	    }, 100);
	}

	/**
	 * Mode.BOTH also allows pulling from the end, which shows the footer; PULL_FROM_START allows
	 * only the header pull.
	 */
	public void setPullLoadEnable(boolean enable) {
		if (enable) {
			setMode(Mode.BOTH);
		} else {
			setMode(Mode.PULL_FROM_START);
		}
	}

    /**
     * Both overloads pass their input through Time.getFormattedLastRefreshTime and show the result
     * as the header's last-updated label.
     */
    public void setRefreshTime(long timestamp) {
        LoadingLayout header = getHeaderLayout();
        String time = Time.getFormattedLastRefreshTime(timestamp);
        header.setLastUpdatedLabel(time);
    }

    public void setRefreshTime(String time) {
        LoadingLayout header = getHeaderLayout();
        time = Time.getFormattedLastRefreshTime(time);
        header.setLastUpdatedLabel(time);
    }
}
