/*
 * Pages the current user's question list from ModelUserAnsweredQuestionListReq with
 * best_answer_only set to true, ten per page, into a pull-to-refresh list. fetchData builds the
 * adapter, the empty view and one reusable request object, then asks for page 1. A pull resets or
 * advances pageIndex and calls getQuestionList again. Replies arrive on mHandler, which ends the
 * refresh animation and hands the list to refreshList to replace or extend rows and choose the
 * allowed pull directions. Tapping a row opens ActivityQaChat with that row's answer id.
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

/**
 * 我已经获得采纳的页面
 *
 */
public class FragmentAdopt extends FragmentBase implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    // 页码
    private int pageIndex;
    /**
     * Sent with every request, and also the threshold refreshList uses to decide whether pull-up
     * stays on.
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
        return R.layout.fragment_adopt;
    }

    @Override
    protected void findViews(View view) {
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.user_qa_adopt_main_listview);
        // Only pull-up is allowed until the first successful reply; refreshList then resets the
        // mode.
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
        empty_txt.setText(R.string.adopt_list_none);

        lv.setAdapter(aqAdapter);
        lv.setEmptyView(noneView);

        // Created once and reused for every page; getQuestionList rewrites all of its parameters
        // before each execute.
        modelAnswerQuestionReq = new ModelUserAnsweredQuestionListReq();

        getQuestionList();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Subtracts one from the list position before reading the adapter, so list
                // position 1 maps to adapter item 0.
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
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * replies posted to it run there and can touch views. Only replies whose getApi() is 1003 are
     * acted on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {

                case 1003:
                    // The refresh animation stops on every 1003 reply, whether it succeeded or
                    // failed.
                    pullToRefreshListView.onRefreshComplete();
                    if (m.isSuccess()) {
                        // Unchecked cast: a successful reply must carry an ArrayList of
                        // ModelQuestion.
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
        // best_answer_only is the only request parameter that differs from FragmentAsk, which
        // sends false.
        modelAnswerQuestionReq.setBest_answer_only(true);
        modelAnswerQuestionReq.setUser_id(UserProxy.getInstance()
                .getCurrentUser().getUserId());
        modelAnswerQuestionReq.execute(modelAnswerQuestionReq);
    }

    private void refreshList(ArrayList<ModelQuestion> templist) {
        // Page 1 replaces the whole list, so a pull-down drops the pages loaded before; later
        // pages append.
        if (pageIndex == 1) {
            aqAdapter.setList(templist);
        } else {
            aqAdapter.addList(templist);
        }
        // A short page, e.g. 7 items with pageSize 10, turns pull-up off. A full page of 10 turns
        // both directions on, so an exactly full last page leads to one more request that comes
        // back short.
        if (pageSize > templist.size()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
}
