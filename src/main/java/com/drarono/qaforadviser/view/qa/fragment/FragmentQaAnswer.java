/*
 * Lists the answer tab's questions ten at a time in a pull-to-refresh list, loading by category id
 * string and page index. Requests go through one reused ModelQuestionListReq, and results come
 * back to mHandler as a ModelRes with api 1001. refreshList then replaces the list for page 1 and
 * appends for later pages. categoryHandler receives new category lists from FragmentQa and reloads
 * from page 1. onResume drops a question marked "answer" in the "hui_diao" preference, and reloads
 * when the remaining rows no longer fill three quarters of the screen.
 */
package com.drarono.qaforadviser.view.qa.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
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

public class FragmentQaAnswer extends FragmentBase implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView lv;
    private ArrayList<ModelQuestion> mqList;
    private AdapterQa aqAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private int pageIndex;
    private ModelQuestionListReq modelQuestionListReq;
    /**
     * Comma-joined category ids. It is set to "1,2" in findViews, matching the parent's initial
     * selection, and replaced by categoryHandler.
     */
    private String category;
    private String tempS;
    
    /**
     * This handler is registered both with the application instance and with each request, and it
     * acts only on api 1001.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {
            case 1001:
                pullToRefreshListView.onRefreshComplete();
                if (m.isSuccess()) {
                    // On success the result is passed to refreshList, which uses pageIndex to
                    // decide whether to replace or append.
                    mqList = (ArrayList<ModelQuestion>) m.getObj();
                    refreshList(mqList);
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
                break;
            }
        }
    };
    
    private Handler categoryHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 5) {
                category=msg.obj.toString();
                // Resetting to page 1 makes refreshList replace the list instead of appending to
                // results from the old category.
                pageIndex=1;
                getQuestionList();
            }
        }
    };
    
    /**
     * Each new instance takes over FragmentQa.answerCategoryHandler, so only the most recently
     * constructed one receives category changes.
     */
    public FragmentQaAnswer() {
        FragmentQa.answerCategoryHandler=categoryHandler;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qa_tab;
    }

    @Override
    protected void findViews(View view) {

        ApplicationQaForAdviser.getInstance().setmHandler(mHandler);
        pageIndex=1;
        category="1,2";
        pullToRefreshListView=(PullToRefreshListView) view.findViewById(R.id.qa_main_listview);
        lv=pullToRefreshListView.getRefreshableView();
    }

    @Override
    protected void setupViews(Bundle bundle) {
        
    }
    
    public void onResume() {
        super.onResume();
        //从详情页返回后移除已回答的问题
        tempS = PreferenceTool.get("hui_diao");
        if (Judge.IsEffectiveCollection(tempS)) {
            // The stored value has the form "position,operate". Only operate "answer" removes the
            // row at that adapter position.
            int position = Integer.parseInt(tempS.split(",")[0]);
            String operate = tempS.split(",")[1];
            if (Judge.IsEffectiveCollection(operate) && operate.equals("answer")) {
                aqAdapter.getList().remove(position);
                aqAdapter.notifyDataSetChanged();
                // measure(0, 0) passes an UNSPECIFIED spec, so each freshly built row reports its
                // natural height. The sum is compared with 75% of the screen height: on a
                // 1920-pixel screen, rows totalling under 1440 trigger a reload of page 1 to fill
                // the list again.
                int totalHeight = 0;
                for (int i = 0; i < aqAdapter.getList().size(); i++) {
                    View listItem = aqAdapter.getView(i, null, lv);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                //屏幕高度
                int height=wm.getDefaultDisplay().getHeight();
                if (totalHeight < (height * 0.75)) {
                    pageIndex=1;
                    getQuestionList();
                }
                // The value is cleared inside the "answer" branch, so each stored removal is
                // applied once.
                PreferenceTool.put("hui_diao", "");
                PreferenceTool.commit();
            }
        }
    }

    @Override
    protected void setListener() {
        pullToRefreshListView.setOnRefreshListener(this);
    }

    @Override
    protected void fetchData() {
        
        aqAdapter=new AdapterQa(getActivity(),1);
        View noneView=LayoutInflater.from(getActivity()).inflate(R.layout.list_none, null);
        lv.setAdapter(aqAdapter);
        lv.setEmptyView(noneView);
        modelQuestionListReq = new ModelQuestionListReq();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The adapter index is taken as position minus one. The same index, with ",1"
                // appended, is saved under "hui_diao_position".
                ModelQuestion mq= (ModelQuestion) aqAdapter.getItem(position-1);
                Bundle bundle=new Bundle();
                bundle.putInt("questionid", mq.getId());
                bundle.putString("username", mq.getUserName());
                Logic.jumpWithBundle(getActivity(), ActivityQaDetails.class, bundle);
                PreferenceTool.put("hui_diao_position", (position-1)+","+1);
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
        // The page size is 10, so a page with fewer rows is treated as the last one and pull-up
        // loading is switched off. For example, 7 rows leave only pull-down refresh.
        if (10 > templist.size()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
    
    private void getQuestionList() {
        // The same request object is refilled on each call: the category, page and ticket are set
        // from the current state before execute. The page size here must match the threshold in
        // refreshList.
        pullToRefreshListView.setRefreshing();
        modelQuestionListReq.setmHandler(mHandler);
        modelQuestionListReq.setCategory_id(category);
        modelQuestionListReq.setState(3);
        modelQuestionListReq.setPage_index(pageIndex);
        modelQuestionListReq.setPage_size(10);
        modelQuestionListReq.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        modelQuestionListReq.execute(modelQuestionListReq);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex=1;
        getQuestionList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index is advanced before the request. refreshList then sees a value above 1 and
        // appends the results; a failed request steps it back.
        pageIndex++;
        getQuestionList();
    }
}
