/*
 * Shows the current user's withdrawal history as a paged pull-to-refresh list. fetchData attaches
 * the adapter, shows the progress dialog and requests page 1. getData sends a ModelWithdrawListReq
 * carrying the auth ticket, page size and page index, and the result comes back as a Message to
 * mHandler. The handler appends each non-empty page and advances nowPage, so a pull-up asks for
 * the page after the last one loaded. A pull-down resets nowPage to 1, so the next result replaces
 * the rows, and an empty page turns off further pull-ups.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelWithdrawListReq;
import com.drarono.qaforadviser.model.ModelWithdraw;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterCashRecord;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogCancelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class ActivityCashRecord extends FragmentActivityBase implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView refreshListView;
	/**
	 * Rows requested per page; it is sent with every request in getData.
	 */
	private final int Page_size = 10;
	/**
	 * 1-based index of the next page to request. It advances only when a page returns rows, so a
	 * null or empty result leaves the same index for the next pull.
	 */
	private int nowPage = 1;
	private List<ModelWithdraw> mWlist = new ArrayList<ModelWithdraw>();
	private AdapterCashRecord acrAdapter;
	private DialogCancelable loginDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cash_record;
	}

	@Override
	protected void findViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables pull-down reload and pull-up for the next page; the handler narrows it to
		// start-only after an empty page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		((TextView) findViewById(R.id.tv_common_center_title)).setText("提现记录");

		ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getSupportFragmentManager();
	}

	@Override
	protected void setupViews(Bundle bundle) {
	}

	@Override
	protected void setListener() {
		refreshListView.setOnRefreshListener(this);
	}

	@Override
	protected void fetchData() {
		initData();
		showDialog();
		getData(nowPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		U.p(this, U.U_MY_WITHDRAWALS_RECORD);
	}

	private void getData(int page) {
		ModelWithdrawListReq mwr = new ModelWithdrawListReq();
		mwr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
		// The request reports back through mHandler, so the list changes only inside
		// handleMessage.
		mwr.setmHandler(mHandler);
		mwr.setPage_size(Page_size);
		mwr.setPage_index(page);
		mwr.execute(mwr);
	}

	private void initData() {
		acrAdapter = new AdapterCashRecord(this);
		refreshListView.setAdapter(acrAdapter);

	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissDialog();

			ModelRes mr = (ModelRes) msg.obj;
			if (mr != null) {// 判断接口是否请求成功
				// Only results with api code 2203 are handled; other codes are ignored.
				switch (mr.getApi()) {
				case 2203:

					List<ModelWithdraw> mlist = (List<ModelWithdraw>) mr.getObj();

					if (mlist != null && mlist.size() > 0) {
						// A page-1 result replaces rather than appends: after a pull-down resets
						// nowPage to 1, the old rows are cleared before the fresh 10 are added,
						// and nowPage becomes 2.
						if (nowPage == 1) {
							mWlist.clear();
							acrAdapter.clear();
						}
						nowPage++;
						mWlist.addAll(mlist);
						acrAdapter.addList(mlist);
						refreshListView.onRefreshComplete();
					} else {
						// An empty first page clears the rows, and the empty view is attached to the
						// list's parent once. Starting GONE lets ListView show it only while the
						// adapter is empty.
						if (nowPage == 1) {
							mWlist.clear();
							acrAdapter.clear();
						}
						if (nowPage == 1 && refreshListView.getRefreshableView().getEmptyView() == null) {
							View emptyVIew = View.inflate(ActivityCashRecord.this, R.layout.empty_view, null);
							emptyVIew.setVisibility(View.GONE);
							((ViewGroup) refreshListView.getRefreshableView().getParent()).addView(emptyVIew);
							refreshListView.getRefreshableView().setEmptyView(emptyVIew);

						}

						refreshListView.onRefreshComplete();
						// Turns off pull-up once a page comes back empty: after pages 1 and 2
						// load, nowPage is 3, and an empty page 3 leaves only pull-down, which
						// restores BOTH.
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					break;
				}
			}

		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		nowPage = 1;
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		getData(nowPage);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(nowPage);
	}

}
