/*
 * Shows the current adviser's point balance above a paged pull-to-refresh list of products. The
 * header, the title bar and the list items open other screens. Loading is a two-step chain through
 * mHandler: getUserInfo sends request 2011, and its reply stores any fresh adviser info in
 * UserProxy and then always asks for product page 1 with request 7201. That reply shows the stored
 * point value and fills or empties the list. Pull-down reruns the whole chain, pull-up requests
 * only the next page, and nowPage and isFirstGetProductlist carry the paging state from each
 * request to its reply.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelProductListReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelAdviserInfo;
import com.drarono.qaforadviser.model.ModelProduct;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterMyIntegral;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.List;

/**
 * 我的 - 我的积分
 */
public class ActivityMyIntegral extends FragmentActivityBase implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 积分值
     */
    private TextView score;
    /**
     * 积分明细
     */
    private TextView integralDetailed;
    /**
     * 兑换记录
     */
    private TextView exchangeRecord;

    /**
     * Pull-to-refresh list whose refreshable ListView carries the score header. Mode BOTH allows
     * pull-up paging, and PULL_FROM_START turns paging off once a page comes back empty or fails.
     */
    private PullToRefreshListView listView;

    /**
     * 返回按钮
     */
    private ImageView titleBack;

    /**
     * 积分规则说明
     */
    private TextView titleRight;
    /**
     * 是否要更新数据
     */
    private boolean isGetData;

    /**
     * Number of items asked for in each page request.
     */
    private final int Page_size = 10;
    /**
     * Next page to request on pull-up. It restarts at 1 on every first-page reply and grows by one
     * after each non-empty page.
     */
    private int nowPage = 1;

    /**
     * 是否在请求第一页数据；为true时返回的数据替换列表原有内容
     */
    private boolean isFirstGetProductlist = false;

    private AdapterMyIntegral amiAdapter;
    /**
     * 数据为空时显示的布局
     */
    private LinearLayout emptyView;
    /**
     * 数据为空时显示标题
     */
    private TextView emptyViewTxt;
    /**
     * 数据为空时显示的图片
     */
    private ImageView no_iv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_myintegral;
    }

    @Override
    protected void findViews() {
        // Reads the reload flag from the launching intent here. onNewIntent updates it from later
        // intents, and onResume acts on it.
        intentdata(null);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        //header中的控件
        View header = View.inflate(this, R.layout.view_myintegral_header, null);
        score = (TextView) header.findViewById(R.id.score);
        integralDetailed = (TextView) header.findViewById(R.id.integralDetailed);
        exchangeRecord = (TextView) header.findViewById(R.id.exchangeRecord);
        //数据为空时显示的控件
        no_iv = (ImageView) findViewById(R.id.no_iv);
        emptyViewTxt = (TextView) findViewById(R.id.txt);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        //header加进列表
        listView.getRefreshableView().addHeaderView(header);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        //title
        ((TextView) findViewById(R.id.tv_common_center_title)).setText("我的积分");
        titleBack = (ImageView) findViewById(R.id.iv_common_left_title);
        titleBack.setVisibility(View.VISIBLE);
        titleBack.setBackgroundResource(R.drawable.selector_qa_details_back);

        titleRight = (TextView) findViewById(R.id.tv_common_right_title);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("积分说明");

        amiAdapter = new AdapterMyIntegral(this);
        listView.setAdapter(amiAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intentdata(intent);
    }

    /**
     * A null argument means read the activity's own start intent, otherwise the newly delivered
     * one is read. A missing extra reads as false.
     */
    private void intentdata(Intent intent) {
        //接收新数据
        if (intent == null) {
            isGetData = getIntent().getBooleanExtra("isGetData", false);
        } else {
            isGetData = intent.getBooleanExtra("isGetData", false);
        }

    }

    /**
     * Sends request 2011 for the current user's profile. Its reply on mHandler then asks for page
     * 1, so every profile refresh also reloads the list.
     */
    private void getUserInfo() {
        ModelUserReq mur = new ModelUserReq();
        mur.setmHandler(mHandler);
        mur.setmApi(2011);
        mur.setUser_id(UserProxy.getInstance().getCurrentUser().getUserId());
        mur.execute(mur);
    }

    /**
     * Requests one page of Page_size products as request 7201 and records whether it is page 1, so
     * the reply knows to replace the list rather than append to it.
     */
    private void getProductlist(int page) {
        if (page == 1) {
            isFirstGetProductlist = true;
        } else {
            isFirstGetProductlist = false;
        }
        ModelProductListReq mplr = new ModelProductListReq();
        mplr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        mplr.setmHandler(mHandler);
        mplr.setPage_size(Page_size);
        mplr.setPage_index(page);
        mplr.execute(mplr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when the activity was reopened with isGetData true, then clears the flag so
        // later resumes do not repeat the request.
        if (isGetData) {
            showDialog();
            getUserInfo();
            isGetData = false;
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        listView.setOnRefreshListener(this);
        integralDetailed.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        exchangeRecord.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void fetchData() {
        // The dialog opened here is closed only in the 7201 branch of mHandler, after the product
        // page arrives, so it stays up across both requests.
        showDialog();
        getUserInfo();
    }

    /**
     * Dispatches replies by the api number carried in ModelRes: 7201 for product pages and 2011
     * for the user profile. Any other number is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (((ModelRes) msg.obj).getApi()) {
                case 7201:
                    dismissDialog();

                    ModelRes mr1 = (ModelRes) msg.obj;
                    if (mr1 != null && mr1.isSuccess()) {
                        //正常
                        List<ModelProduct> mp = (List<ModelProduct>) mr1.getObj();
                        if (UserProxy.getInstance().getCurrentUser() != null) {
                            if (UserProxy.getInstance().getCurrentUser().getAdviserInfo() != null) {
                                // The point value comes from the locally saved user, which the
                                // 2011 branch has just updated when that reply succeeded. A
                                // missing user or missing adviser info shows 0.
                                score.setText(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getPoint() + "");
                            } else {
                                score.setText("0");
                            }
                        } else {
                            score.setText("0");
                        }
                        // An empty result means there are no more pages. Pull-up is turned off,
                        // and the empty view replaces the list only when it was the first page.
                        if (mp == null || mp.size() <= 0) {

                            //没数据
                            if (isFirstGetProductlist) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            // A first-page reply replaces the list, shows it instead of the empty
                            // view and turns pull-up back on. For example, nowPage becomes 1 and
                            // then 2, so the next pull-up asks for page 2.
                            if (isFirstGetProductlist) {
                                nowPage = 1;
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                                amiAdapter.clear();
                            }

                            nowPage++;
                            amiAdapter.addList(mp);
                            listView.onRefreshComplete();
                        }

                    } else {
                        // A failed first page with status -1 while nothing is listed shows the
                        // error image in the empty view without its text. Any other failure keeps
                        // the current list and only ends the refresh spinner.
                        if (mr1 != null && mr1.getStatus() == -1 && nowPage == 1 && (amiAdapter == null
                                || (amiAdapter != null && amiAdapter.getList() == null)
                                || (amiAdapter != null && amiAdapter.getList() != null && amiAdapter.getList().size() == 0))) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            no_iv.setBackgroundResource(R.mipmap.img_mistake_hl);
                            emptyViewTxt.setVisibility(View.GONE);
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        } else {
                            listView.onRefreshComplete();
                        }
                        // After either kind of failure, pull-up stays off until a later successful
                        // first-page reply restores BOTH.
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Cleared after every 7201 reply so the flag only describes the request in
                    // flight.
                    isFirstGetProductlist = false;
                    break;
                case 2011:
                    ModelRes mr = (ModelRes) msg.obj;
                    ModelUserInfo mui = (ModelUserInfo) mr.getObj();
                    // Local adviser info is replaced only when the reply succeeded, carries user
                    // info with adviser info, and its authentication status is not -1.
                    if (mr.isSuccess() && mui != null && mui.getAdviserAuthenticationStatus() != -1 && mui.getAdviserInfo() != null) {
                        //数据返回成功
                        ModelAdviserInfo ai = mui.getAdviserInfo();
                        //修改本地数据
                        ModelUserInfo Muio = UserProxy.getInstance().getCurrentUser();
                        Muio.setAdviserInfo(ai);
                        UserProxy.getInstance().saveUserInfo(Muio);
                    }
                    //不成功也可以获取产品列表
                    getProductlist(1);
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down refreshes the profile first. The list reload follows from the 2011 reply, and
        // that first-page reply clears and refills the adapter.
        getUserInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the page nowPage holds and does not re-fetch the profile.
        getProductlist(nowPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integralDetailed:
                startActivity(new Intent(this, ActivityIntegralDetailed.class));
                break;
            case R.id.iv_common_left_title:
                finish();
                break;
            case R.id.tv_common_right_title:
                //积分规则
                startActivity(new Intent(this, ActivityIntegralRuleExplain.class));
                break;
            case R.id.exchangeRecord:
                startActivity(new Intent(this, ActivityExchangeRecord.class));
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //前两项是刷新头和积分header
        if (position > 1) {
            int productId = amiAdapter.getList().get(position - 2).getProductId();
            Intent intent = new Intent(this, ActivityGoodsDetails.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
        }
    }
}
