/*
 * Shows the user's favorited questions as a paged pull-to-refresh list. pageIndex selects the
 * page, and one request object is reused for every fetch. Replies on mHandler either replace the
 * adapter's list, for page 1, or append to it. The refresh mode is then set from whether the page
 * came back short. Tapping a row opens that question's details.
 */
package com.drarono.qaforadviser.view.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserFavoraiteQuestionListReq;
import com.drarono.qaforadviser.model.ModelQuestion;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterUserQa;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaDetails;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;

public class FragmentFav extends FragmentBase implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * 刷新控件
	 */
	private PullToRefreshListView pullToRefreshListView;
	private ListView lv;
	/**
	 * 问题列表Adapter
	 */
	private AdapterUserQa aqAdapter;
	/**
	 * 空列表提示
	 */
	private TextView empty_txt;

	/**
	 * Pages are numbered from 1; onCreate sets pageIndex to 1 and pageSize to 10.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * One request object is reused for every fetch; each fetch overwrites its handler, page, size
	 * and ticket.
	 */
	private ModelUserFavoraiteQuestionListReq modelFavQuestionReq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageIndex = 1;
		pageSize = 10;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fav;
	}

	@Override
	protected void findViews(View view) {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.user_qa_fav_main_listview);
		// The list starts with only pull-up enabled; refreshList changes the mode after the first
		// reply.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv = pullToRefreshListView.getRefreshableView();
	}

	@Override
	protected void setupViews(Bundle bundle) {
		
	}

	@Override
	protected void setListener() {
		pullToRefreshListView.setOnRefreshListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 1, so the result replaces the list.
		pageIndex = 1;
		getQuestionList();
	}
	@Override
	protected void fetchData() {
		aqAdapter = new AdapterUserQa(
				getActivity());
		View noneView = LayoutInflater.from(getActivity()).inflate(R.layout.list_none, null);
		empty_txt = (TextView) noneView.findViewById(R.id.empty_txt);
		empty_txt.setText(R.string.fav_list_none);
		lv.setAdapter(aqAdapter);
		lv.setEmptyView(noneView);
		modelFavQuestionReq = new ModelUserFavoraiteQuestionListReq();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before the lookup, so tapping row
				// position 1 opens adapter item 0.
				ModelQuestion mq = (ModelQuestion) aqAdapter.getItem(position - 1);
				Bundle bundle = new Bundle();
				bundle.putInt("questionid",mq.getId());
				bundle.putString("username",mq.getUserName());
				Logic.jumpWithBundle(getActivity(), ActivityQaDetails.class				,bundle);
			}
		});
	}



	@Override
	public void onClick(View v) {

	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getQuestionList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request is sent; the handler takes it back if the reply
		// fails.
		pageIndex++;
		getQuestionList();
	}
	
	public void Refresh(){
    	pullToRefreshListView.setRefreshing();
    }
	
    /**
     * 获取问题列表
     */
    private void getQuestionList() {
    	// The indicator is shown before the request goes out, and onRefreshComplete in the handler
    	// stops it.
    	pullToRefreshListView.setRefreshing();
    	modelFavQuestionReq.setmHandler(mHandler);
    	modelFavQuestionReq.setPage_index(pageIndex);
    	modelFavQuestionReq.setPage_size(pageSize);
    	// The auth ticket is read on every call, so a fetch always uses the current user's ticket.
    	modelFavQuestionReq.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
		modelFavQuestionReq.execute(modelFavQuestionReq);
	}
    
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes m = (ModelRes) msg.obj;
			// Only 1004 is handled. On a failed reply the indicator still stops, the list is
			// unchanged and a pull-up's increment is taken back, so the page is asked for again.
			switch (m.getApi()) {
			case 1004:
				pullToRefreshListView.onRefreshComplete();
				if(m.isSuccess()){
					@SuppressWarnings("unchecked")
					ArrayList<ModelQuestion> templist = (ArrayList<ModelQuestion>) m.getObj();
				    refreshList(templist);
				} else if (pageIndex > 1) {
					pageIndex--;
				}
			}
		}

	};
	/**
	 * Page 1 replaces the adapter's contents and later pages append. A page shorter than pageSize,
	 * such as 7 items against 10, is taken as the end of the list, so only pull-down is left
	 * enabled. A full page of 10 enables both directions. An empty later page appends nothing and
	 * also disables pull-up.
	 */
	private void refreshList(ArrayList<ModelQuestion> templist) {
		if (pageIndex == 1) {
			aqAdapter.setList(templist);
		} else {
			aqAdapter.addList(templist);
		}
		if (pageSize > templist.size()) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
}
