/*
 * Pages the current user's question list from ModelUserAnsweredQuestionListReq with
 * best_answer_only set to false, ten per page. It works like FragmentAdopt, but shows
 * R.string.ask_list_none when empty. fetchData wires the adapter, the empty view and a single
 * request object, then loads page 1. Pull-down sets pageIndex to 1, pull-up increments it, and
 * both call getQuestionList. mHandler takes the reply, stops the refresh animation and passes the
 * list to refreshList, which replaces or appends rows and picks the pull directions.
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
import com.drarono.qaforadviser.http.model.ModelUserAnsweredQuestionListReq;
import com.drarono.qaforadviser.model.ModelQuestion;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterUserQa;
import com.drarono.qaforadviser.view.qa.activity.ActivityQaChat;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;

public class FragmentAsk extends FragmentBase implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    // 页码
    private int pageIndex;
    /**
     * Sent as page_size, and compared with each reply's size to decide whether more pages are
     * offered.
     */
    private int pageSize;

    private ListView lv;
    private PullToRefreshListView pullToRefreshListView;
    private AdapterUserQa aqAdapter;

    private ModelUserAnsweredQuestionListReq modelAnswerQuestionReq;

    private TextView empty_txt;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageIndex = 1;
        pageSize = 10;
    }

    @Override
    protected int getLayoutId() {
        // Reuses FragmentAdopt's layout, so the list is found under the same
        // user_qa_adopt_main_listview id.
        return R.layout.fragment_adopt;
    }

    @Override
    protected void findViews(View view) {
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.user_qa_adopt_main_listview);
        // Starts with pull-up only; refreshList changes the mode after each successful reply.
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
    protected void fetchData() {
        aqAdapter = new AdapterUserQa(getActivity());
        View noneView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_none, null);

        empty_txt = (TextView) noneView.findViewById(R.id.empty_txt);
        empty_txt.setText(R.string.ask_list_none);

        lv.setAdapter(aqAdapter);
        lv.setEmptyView(noneView);

        // One request object serves every page; its fields are overwritten before each send.
        modelAnswerQuestionReq = new ModelUserAnsweredQuestionListReq();

        getQuestionList();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The adapter index is the list position minus one, e.g. tapping list position 3
                // reads item 2.
                ModelQuestion mq = (ModelQuestion) aqAdapter.getItem(position-1);
                Bundle bundle = new Bundle();
                bundle.putString("from", "");
                bundle.putBoolean("edit", true);
                bundle.putInt("answerid", mq.getAnswerId());
                Logic.jumpWithBundle(getActivity(), ActivityQaChat.class, bundle);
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
        pageIndex = pageIndex + 1;
        getQuestionList();
    }

    public void Refresh(){
    	pullToRefreshListView.setRefreshing();
    }
    
    /**
     * Bound to the constructing thread's Looper; each reply's msg.obj must be a ModelRes, and only
     * api 1003 is handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {

                case 1003:
                    // The animation is ended first so it stops even when the reply failed.
                    pullToRefreshListView.onRefreshComplete();
                    if (m.isSuccess()) {
                        ArrayList<ModelQuestion> templist = (ArrayList<ModelQuestion>) m
                                .getObj();
                        refreshList(templist);
                    } else if (pageIndex > 1) {
                        // A failed pull-up asks for the same page next time.
                        pageIndex--;
                    }
                    break;
                default:
                    break;
            }
        };
    };

    private void getQuestionList() {
        pullToRefreshListView.setRefreshing();
        modelAnswerQuestionReq.setmHandler(mHandler);
        modelAnswerQuestionReq.setPage_index(pageIndex);
        modelAnswerQuestionReq.setPage_size(pageSize);
        // false here is the only parameter that sets this list apart from FragmentAdopt's.
        modelAnswerQuestionReq.setBest_answer_only(false);
        modelAnswerQuestionReq.setUser_id(UserProxy.getInstance()
                .getCurrentUser().getUserId());
        modelAnswerQuestionReq.execute(modelAnswerQuestionReq);
    }

    private void refreshList(ArrayList<ModelQuestion> templist) {
        // Page 1 replaces the list, which resets it after a pull-down; any later page is appended.
        if (pageIndex == 1) {
            aqAdapter.setList(templist);
        } else {
            aqAdapter.addList(templist);
        }
        // Fewer than pageSize items (e.g. 4 of 10) leaves only pull-down; a full page enables both
        // pulls.
        if (pageSize > templist.size()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
}
