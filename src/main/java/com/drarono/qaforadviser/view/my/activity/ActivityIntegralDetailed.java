/*
 * Lists the user's point records in a pull-to-refresh list, ten per page. Pulling down requests
 * page 1 and pulling up requests the next page; getData marks page-1 requests so the reply handler
 * knows to clear the list. A non-empty reply appends rows and advances nowPage, while an empty
 * reply stops further pull-up loading and, on the first page, shows an empty view. A first-page
 * failure with status -1 and no rows shows an error image instead.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelIntegralDetailReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelIntegralDetail;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterIntegralDetailed;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.List;

/**
 * 积分明细
 *
 */
public class ActivityIntegralDetailed extends FragmentActivityBase implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;

    private final int Page_size = 10;

    /**
     * The next page to request: starts at 1, and each non-empty reply adds one; e.g. the first
     * load fetches page 1 and leaves 2, and a pull-up then fetches page 2 and leaves 3.
     */
    private int nowPage = 1;
    /**
     * True only while a page-1 request is the latest one sent; the reply handler clears it after
     * each 7101 reply.
     */
    private boolean isFirstGetlist = false;

    private AdapterIntegralDetailed adapterIntegralDetailed;
    private LinearLayout emptyView;
    private TextView emptyViewTxt;
    private ImageView no_iv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integraldetailed;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_common_center_title)).setText("积分明细");
        ImageView title_back = ((ImageView) findViewById(R.id.iv_common_left_title));
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH allows pull-down refresh and pull-up paging; it is narrowed to PULL_FROM_START once
        // a page comes back empty.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapterIntegralDetailed = new AdapterIntegralDetailed(this);
        listView.setAdapter(adapterIntegralDetailed);
        no_iv = (ImageView) findViewById(R.id.no_iv);
        emptyViewTxt = (TextView) findViewById(R.id.txt);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
    }

    @Override
    protected void setupViews(Bundle bundle) {

    }

    private void getData(int page) {
        if (page == 1) {
            isFirstGetlist = true;
        } else {
            isFirstGetlist = false;
        }
        ModelIntegralDetailReq midr = new ModelIntegralDetailReq();
        midr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        midr.setmHandler(mHandler);
        midr.setPage_size(Page_size);
        midr.setPage_index(page);
        midr.execute(midr);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the first-load dialog on every reply, whatever its api code.
            dismissDialog();
            ModelRes mr = (ModelRes) msg.obj;
            switch (mr.getApi()) {
                case 7101:
                    if (mr != null && mr.isSuccess()) {
                        List<ModelIntegralDetail> mid = (List<ModelIntegralDetail>) mr.getObj();
                        if (mid != null && mid.size() > 0) {
                            // A page-1 reply restarts paging: nowPage goes back to 1, pull-up is
                            // re-enabled and old rows are cleared before the increment below makes
                            // nowPage 2.
                            if (isFirstGetlist) {
                                nowPage = 1;
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                                adapterIntegralDetailed.clear();
                            }
                            nowPage++;
                            adapterIntegralDetailed.addList(mid);
                            listView.onRefreshComplete();
                        } else {
                            // The empty view appears only when nothing was loaded yet; switching
                            // to PULL_FROM_START stops pull-up requests for pages beyond the last
                            // one.
                            if (nowPage == 1) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyViewTxt.setText("好心塞\r\n这里居然是空的");
                            }
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else if (nowPage == 1 && mr != null && mr.getStatus() == -1 && nowPage == 1
                            && (adapterIntegralDetailed == null || (adapterIntegralDetailed != null && adapterIntegralDetailed.getList() == null) || (adapterIntegralDetailed != null && adapterIntegralDetailed.getList() != null && (adapterIntegralDetailed.getList().size() == 0)))) {
                        // Reached when the first page fails with status -1 while the adapter holds
                        // no rows; the error image replaces the list and the empty text is hidden.
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        no_iv.setBackgroundResource(R.mipmap.img_mistake_hl);
                        emptyViewTxt.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // Other failures only stop the refresh spinner, keeping current rows and
                        // mode.
                        listView.onRefreshComplete();
                    }
                    isFirstGetlist = false;
                    break;
            }
        }

        ;
    };


    @Override
    protected void setListener() {
        listView.setOnRefreshListener(this);
    }

    @Override
    protected void fetchData() {
        showDialog();
        // nowPage is still 1 at the first start, so this loads page 1.
        getData(nowPage);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(nowPage);
    }

}
