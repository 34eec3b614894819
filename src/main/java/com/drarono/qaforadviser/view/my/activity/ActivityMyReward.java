/*
 * Shows the current user's reward balance in a list header, with a paged list of reward entries
 * below it. Each load starts with the total-income request. Its response writes the balance and
 * then asks for the page held in nowPage, and the list response fills the adapter. Pull-down and
 * the ActivityApplyCash broadcast both reset nowPage to 1 and restart that chain. Pull-up asks for
 * the next page directly. Both requests report back through mHandler.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelIncomeListReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserTotalIncomeReq;
import com.drarono.qaforadviser.model.ModelAccount;
import com.drarono.qaforadviser.model.ModelReward;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterAdapterMyReward;
import com.drarono.qaforadviser.view.my.view.MyRewardHeader;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogCancelable;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyReward extends FragmentActivityBase implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private PullToRefreshListView refreshListView;

    private AdapterAdapterMyReward adapterAdapterMyReward;

    /**
     * Number of entries asked for in each list request. A page shorter than this still counts as a
     * page, so paging stops only after an empty response.
     */
    private final int Page_size  = 10;

    /**
     * 1-based index of the next page to request. It advances only when a page comes back
     * non-empty, and every refresh path resets it to 1.
     */
    private int nowPage = 1;

    /**
     * Every entry loaded so far, kept in step with the adapter's rows: both are cleared on page 1
     * and both are appended to afterwards.
     */
    private List<ModelReward> mRlist =  new ArrayList<ModelReward>();

    private TextView centerTitle;

    private DialogCancelable loginDialog;

    /**
     * Empty-state hint inside the header. It is shown only when page 1 comes back empty and hidden
     * when page 1 has entries.
     */
    private LinearLayout emptyimg;
    private TextView price;
    private TextView withdrawsCash;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myreward;
    }

    @Override
    protected void findViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.list);
        centerTitle = (TextView) findViewById(R.id.tv_common_center_title);
        centerTitle.setText("我的奖励");
        ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header holds the balance, the withdraw button and the empty hint, so these views are
        // looked up in it rather than in the activity layout. It stays at the top of the list,
        // above the rows.
        MyRewardHeader mrh = new MyRewardHeader(this);
        emptyimg = (LinearLayout) mrh.findViewById(R.id.emptyimg);
        TextView no_data =(TextView)mrh.findViewById(R.id.no_data);
        no_data.setOnClickListener(this);
        price = (TextView) mrh.findViewById(R.id.price);
        withdrawsCash = (TextView) mrh.findViewById(R.id.withdraws_cash);
        refreshListView.getRefreshableView().addHeaderView(mrh);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity and reloads the page when the update action arrives.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.drarono.qaforadviser.view.my.activity.ActivityMyReward.updata");
        registerReceiver(myReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        U.p(this, U.U_MY_REWARD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // withdrawsCash is assigned in findViews, so this depends on findViews having run first.
        refreshListView.setOnRefreshListener(this);
        withdrawsCash.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        // The adapter must exist before any response arrives, because the list response writes
        // straight into it.
        initData();
        showDialog();
        // Only the income request is sent here; the first page follows from its response.
        getUserInComeReq();
    }

    /**
     * Sends the total-income request with the current user's auth ticket. Its response in mHandler
     * always chains into getData(nowPage).
     */
    private void getUserInComeReq(){
        ModelUserTotalIncomeReq mutir = new ModelUserTotalIncomeReq();
        mutir.setmHandler(mHandler);
        mutir.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        mutir.execute(mutir);
    }

    /**
     * Requests one page of reward entries, with the page number from the caller and the size from
     * Page_size, and the result handled in mHandler.
     */
    private void getData(int page){
        ModelIncomeListReq milr = new ModelIncomeListReq();
        milr.setPage_index(page);
        milr.setPage_size(Page_size);
        milr.setmHandler(mHandler);
        milr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        milr.execute(milr);
    }

    private void initData() {
        // BOTH turns pull-up paging back on after an empty page has switched it off.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapterAdapterMyReward = new AdapterAdapterMyReward(ActivityMyReward.this);
        refreshListView.setAdapter(adapterAdapterMyReward);
    }

    /**
     * Created as a field while the activity is built on the main thread, so it runs on that
     * thread's looper and may update views. Each message must carry a ModelRes, and its api code
     * picks the branch.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            ModelRes mr = (ModelRes) msg.obj;
            switch (mr.getApi()) {
                // Income response: if an account came back, its balance goes into the header. The
                // list is requested either way.
                case 2201:
                    ModelAccount ma = (ModelAccount) mr.getObj();
                    if (ma != null){
                        price.setText(ma.getBalance()+"");
                    }
                    getData(nowPage);
                    break;
                // List response: it ends the loading dialog before the rows are handled.
                case 2202:
                    dismissDialog();
                    List<ModelReward> list = (List<ModelReward>) mr.getObj();
                    if (list != null && list.size() > 0){
                        // Page 1 replaces whatever was shown before, so the old rows are dropped
                        // before appending.
                        if (nowPage == 1){
                            mRlist.clear();
                            adapterAdapterMyReward.clear();
                            if (emptyimg != null && emptyimg.getVisibility() == View.VISIBLE){
                                emptyimg.setVisibility(View.GONE);
                            }
                        }
                        // Example: page 1 returns 10 entries and nowPage becomes 2, so the next
                        // pull-up asks for page 2. A page of 4 entries still advances nowPage to
                        // 3, and an empty page 3 then stops paging.
                        nowPage ++ ;

                        mRlist.addAll(list);
                        adapterAdapterMyReward.addList(list);
                        refreshListView.onRefreshComplete();
                    }else{
                        // An empty first page clears the list and shows the empty hint inside the
                        // header. Later empty pages only stop paging.
                        if (nowPage == 1){
                            mRlist.clear();
                            adapterAdapterMyReward.clear();
                            emptyimg.setVisibility(View.VISIBLE);
                        }
                        //没有更多数据，上拉加载不可用
                        refreshListView.onRefreshComplete();
                        // Only pull-down stays enabled until a refresh sets the mode back to BOTH.
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose extra names ActivityApplyCash trigger a reload; all others are
            // ignored.
            String name = intent.getStringExtra("updata_broadcast_name");
            if (!TextUtils.isEmpty(name)) {
                if ("ActivityApplyCash".equals(name)) {
                    // Same reset as pull-down, plus the loading dialog, so both the balance and
                    // page 1 are fetched again.
                    nowPage = 1;
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    showDialog();
                    getUserInComeReq();
                }
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts from page 1 and turns pull-up back on. The income response then requests page
        // 1.
        nowPage = 1;
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        getUserInComeReq();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // nowPage already points past the last non-empty page, so no increment is needed here.
        getData(nowPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraws_cash:
                Intent intent = new Intent(ActivityMyReward.this, ActivityApplyCash.class);
                startActivity(intent);
                break;
            case R.id.no_data:
                Intent essentialReadIntent = new Intent(ActivityMyReward.this, ActivityMyEssentialReadNew.class);
                startActivity(essentialReadIntent);
                break;
        }
    }
}
