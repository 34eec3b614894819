/*
 * Shows the user's exchange orders in a pull-to-refresh list fetched ten at a time, and opens an
 * order's details on tap. getData sends a page request whose reply (api 7203) lands in mHandler.
 * The handler appends the orders, moves nowPage on, and switches to the empty or error view when
 * nothing comes back. isFirstData marks a page-1 request so its reply replaces the list rather
 * than adding to it. Status changes made in the details screen come back through onActivityResult
 * and update the matching row. Leaving goes through exit, which opens the points screen when this
 * screen came from the exchange success screen.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelOrderListReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelOrder;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterExchangeRecord;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 兑换记录
 * 
 */
public class ActivityExchangeRecord extends FragmentActivityBase implements
		OnRefreshListener2<ListView>, OnItemClickListener {
	private PullToRefreshListView listView;
	private AdapterExchangeRecord adapterExchangeRecord;
	private ImageView no_iv;
	private TextView emptyViewTxt;
	private LinearLayout emptyView;
	/**
	 * Number of orders asked for per request.
	 */
	private final int Page_size = 10;
	/**
	 * Next page to request. It starts at 1 and is reset to 1 by each page-1 reply that has orders.
	 */
	private int nowPage = 1;
	/**
	 * Set when page 1 is requested and cleared after every 7203 reply, so only that reply clears
	 * the list.
	 */
	private boolean isFirstData = false;
	private String from;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exchangerecord;
	}

	@Override
	protected void findViews() {
		// from is read first so that exit knows where this screen was opened from.
		this.intentdata();
		((TextView) findViewById(R.id.tv_common_center_title)).setText("兑换记录");
		ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back
				.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setMode(Mode.BOTH);
		adapterExchangeRecord = new AdapterExchangeRecord(this);
		this.listView.setAdapter(adapterExchangeRecord);
		no_iv = (ImageView) findViewById(R.id.no_iv);
		emptyViewTxt = (TextView) findViewById(R.id.txt);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
	}

	private void exit(){
		// Only when "from" equals "ActivityExchangeSuccess" is the points screen started, with
		// isGetData set. In every case this screen then finishes.
		if(!Judge.isEmpty(from)
				&& "ActivityExchangeSuccess".equals(from)){
			Intent intent = new Intent(this,ActivityMyIntegral.class);
			intent.putExtra("isGetData", true);
			this.startActivity(intent);
		}
		this.finish();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the stored one so that a later exit checks the latest "from"
		// value.
		this.setIntent(intent);
		this.intentdata();
	}
	protected void intentdata() {
		from = this.getIntent().getStringExtra("from");
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void fetchData() {
		showDialog();
		getData(nowPage);
	}

	private void getData(int MpageIndex) {
		if (MpageIndex == 1)
			this.isFirstData = true;
		ModelOrderListReq molr = new ModelOrderListReq();
		molr.setAuth_ticket(UserProxy.getInstance().getCurrentUser()
				.getAuthTicket());
		molr.setmHandler(mHandler);
		molr.setPage_size(Page_size);
		molr.setPage_index(MpageIndex);
		molr.execute(molr);
	}
	
	/**************************************************************
	 * 
	 * 实现监听接口
	 * 
	 **************************************************************/

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down always asks for page 1, whose reply replaces the list.
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling up asks for nowPage, the page after the last one that returned orders.
		getData(nowPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(ActivityExchangeRecord.this,
				ActivityOrderDetails.class);
		// The list's positions are offset by one from the adapter's, so position - 1 indexes the
		// adapter list. The same index is passed on and comes back in the result.
		intent.putExtra("order_id",
				adapterExchangeRecord.getList().get(position - 1).getOrderId());
		intent.putExtra("status",
				adapterExchangeRecord.getList().get(position - 1).getStatus());
		intent.putExtra("position", position - 1);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 101 for request 100 with data is handled. A missing status or position extra
		// reads as -1, and then the update is skipped.
		if (requestCode == 100 && resultCode == 101 && data!=null) {
			if(adapterExchangeRecord!=null){
				int status = data.getIntExtra("status", -1);
				int position = data.getIntExtra("position", -1);
				if(status != -1 && position != -1){
					ArrayList<ModelOrder> list = (ArrayList<ModelOrder>) adapterExchangeRecord.getList();
					if(list != null){
						try{
							// A position no longer in the list throws; the exception is caught and
							// logged, and the row is left unchanged.
							ModelOrder Mo = list.get(position);
							Mo.setStatus(status);
							adapterExchangeRecord.notifyDataSetChanged();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**************************************************************
	 * handler集合
	 **************************************************************/
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes mr;
			// The loading dialog is dismissed for every message, before the api is checked.
			dismissDialog();
			switch (msg.what) {
			default:
				mr = (ModelRes) msg.obj;
				switch (mr.getApi()) {
				case 7203:
					if (mr != null && mr.isSuccess()) {
						@SuppressWarnings("unchecked")
						List<ModelOrder> orders = (List<ModelOrder>) mr.getObj();
						if (orders != null && orders.size() > 0) {
							if (isFirstData) {
								listView.setMode(Mode.BOTH);
								// Example: page 1 returns orders, so nowPage becomes 1 and the old
								// rows are cleared. The increment below then leaves nowPage at 2
								// for the next pull-up.
								nowPage = 1;
								adapterExchangeRecord.clear();
							}
							nowPage++;
							adapterExchangeRecord.addList(orders);
							listView.onRefreshComplete();
						} else {
							// An empty reply while nowPage is 1 shows the empty view. On a later
							// page it only means there is no more data.
							if (nowPage == 1) {
								listView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
								emptyViewTxt.setText("好心塞\r\n这里居然是空的");
							}
							listView.onRefreshComplete();
							// With no more orders, only pull-down stays enabled until a page-1
							// reply with orders restores both directions.
							listView.setMode(Mode.PULL_FROM_START);
						}
					} else {
						// A failed reply with status -1 shows the error image only while nowPage
						// is 1 and no rows are loaded. Any other failure just ends the refresh.
						if (nowPage == 1 && mr != null && mr.getStatus() == -1
								&& (adapterExchangeRecord == null
										|| (adapterExchangeRecord != null
												&& adapterExchangeRecord
														.getList() == null || (adapterExchangeRecord != null
												&& adapterExchangeRecord
														.getList() != null && adapterExchangeRecord
												.getList().size() == 0)))) {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							no_iv.setBackgroundResource(R.mipmap.img_mistake_hl);
							emptyViewTxt.setVisibility(View.GONE);
							listView.onRefreshComplete();
							listView.setMode(Mode.PULL_FROM_START);
						} else {
							listView.onRefreshComplete();
						}
					}
					isFirstData = false;
					break;
				}
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		// exit has already finished the screen, and the key is still passed on to the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

}
