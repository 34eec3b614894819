/*
 * Shows a paged, pull-to-refresh list of questions, fetched ten at a time by ModelQuestionListReq,
 * with each reply handed back through mHandler. The fields pageIndex and category are the shared
 * state. A pull-down or a category change resets pageIndex to 1 so the reply replaces the list,
 * while a pull-up increments it so the reply is appended. The constructor publishes
 * categoryHandler through a static field of FragmentQa so that screen can switch categories here.
 * Tapping an item opens ActivityQaDetails and saves the tapped index in preferences. onResume
 * reads a "hui_diao" preference entry to bump that item's answer count.
 */
package com.drarono.qaforadviser.view.qa.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelQuestionListReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelQuestion;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaDetails;
import com.drarono.qaforadviser.view.qa.adapter.AdapterQa;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;

public class FragmentQaSolve extends FragmentBase implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView pullToRefreshListView;
	private ModelQuestionListReq modelQuestionListReq;
	private ArrayList<ModelQuestion> mqList;
	private int pageIndex;
	private String category;
	private AdapterQa aqAdapter;
	private ListView lv;
	private String tempS;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes modelRes = (ModelRes) msg.obj;
			switch (modelRes.getApi()) {
			// The refresh spinner stops on every 1001 reply, but the list changes only on success; a
			// failed later page steps the page number back.
			case 1001:
				pullToRefreshListView.onRefreshComplete();
				if (modelRes.isSuccess()) {
					// refreshList reads the current pageIndex to decide between replacing and
					// appending this page.
					mqList = (ArrayList<ModelQuestion>) modelRes.getObj();
					refreshList(mqList);
				} else if (pageIndex > 1) {
					// For example, a failed page 3 moves pageIndex back to 2, so the next pull-up
					// asks for page 3 again.
					pageIndex--;
				}
				break;
			}
		}
	};

	private Handler categoryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Only messages with arg1 of 5 change the category; the page is reset so the new
			// results replace the old list.
			if (msg.arg1 == 5) {
				category = msg.obj.toString();
				pageIndex = 1;
				getQuestionList();
			}

		}

	};

	public FragmentQaSolve() {
		// Each new instance overwrites the static handler, so only the latest fragment receives
		// category changes.
		FragmentQa.solveCategoryHandler = categoryHandler;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_qa_tab;
	}

	@Override
	protected void findViews(View view) {
		pageIndex = 1;
		category = "1,2";
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.qa_main_listview);
		// The adapter, empty view and click listener all go on this inner ListView, not on the
		// pull-to-refresh wrapper.
		lv = pullToRefreshListView.getRefreshableView();
	}

	@Override
	protected void setupViews(Bundle bundle) {
	}

	@Override
	public void onResume() {
		super.onResume();
		int position;
		// The entry is expected as "position,operation", e.g. "4,reply", which adds one to the
		// answer count of adapter item 4.
		tempS = PreferenceTool.get("hui_diao");
		if (Judge.IsEffectiveCollection(tempS)) {
			position = Integer.parseInt(tempS.split(",")[0]);
			String operate = tempS.split(",")[1];
			if (Judge.IsEffectiveCollection(operate)) {
				if (operate.equals("reply")) {
					ModelQuestion mq = (ModelQuestion) aqAdapter.getItem(position);
					int answerCount = mq.getAnswerCount();
					mq.setAnswerCount(answerCount + 1);
					aqAdapter.notifyDataSetChanged();
					// Clearing the entry keeps the next resume from counting the same reply twice.
					PreferenceTool.put("hui_diao", "");
					PreferenceTool.commit();
				}
			}
		}

	}

	@Override
	protected void setListener() {
		pullToRefreshListView.setOnRefreshListener(this);
	}

	@Override
	protected void fetchData() {
		aqAdapter = new AdapterQa(getActivity(), 2);
		View noneView = LayoutInflater.from(getActivity()).inflate(R.layout.list_none, null);

		lv.setAdapter(aqAdapter);
		lv.setEmptyView(noneView);

		modelQuestionListReq = new ModelQuestionListReq();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The click position is shifted down by one before indexing the adapter, and the
				// same shifted index is what gets saved below.
				ModelQuestion mq = (ModelQuestion) aqAdapter.getItem(position - 1);
				Bundle bundle = new Bundle();
				bundle.putInt("questionid", mq.getId());
				bundle.putString("username", mq.getUserName());
				Logic.jumpWithBundle(getActivity(), ActivityQaDetails.class, bundle);
				// Saved as "index,2", e.g. "3,2" for the fourth adapter item.
				PreferenceTool.put("hui_diao_position", (position - 1) + "," + 2);
				PreferenceTool.commit();
			}
		});
		getQuestionList();

	}

	private void refreshList(ArrayList<ModelQuestion> templist) {
		if (pageIndex == 1) {
			aqAdapter.setList(templist);
		} else {
			aqAdapter.addList(templist);
		}
		// A page shorter than the page size of 10 is treated as the last one. For example, 7 items
		// leaves only pull-down enabled, while 10 items also enables pull-up.
		if (10 > templist.size()) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}

	}

	private void getQuestionList() {
		// Shows the spinner; mHandler stops it when the reply arrives.
		pullToRefreshListView.setRefreshing();
		// The same request object is refilled on every call, so the category, page and auth ticket
		// always reflect the current fields.
		modelQuestionListReq.setmHandler(mHandler);
		modelQuestionListReq.setCategory_id(category);
		modelQuestionListReq.setState(1);
		modelQuestionListReq.setPage_index(pageIndex);
		modelQuestionListReq.setPage_size(10);
		modelQuestionListReq.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
		modelQuestionListReq.execute(modelQuestionListReq);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getQuestionList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number advances before the request; mHandler moves it back if that page fails.
		pageIndex++;
		getQuestionList();
	}

}
