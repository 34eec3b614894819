/*
 * Shows another user's profile page: a header with the user's adviser details above a
 * pull-to-refresh list of that user's best answers. fetchData builds two request objects and sends
 * both. Their responses come back as ModelRes messages to mHandler, which fills the header from
 * the API 2011 response and the list from the API 1003 response. pageIndex is shared by both
 * sides: pull-down resets it to 1 and pull-up advances it, while the handler reads it to choose
 * between replacing and appending rows and rolls it back when a later page fails. Tapping an
 * answer row opens the chat screen for that answer.
 */
package com.drarono.qaforadviser.view.qa.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserAnsweredQuestionListReq;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelAdviserInfo;
import com.drarono.qaforadviser.model.ModelQuestion;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.qa.adapter.AdapterQaOthers;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.CircularImage;

import java.util.ArrayList;

public class ActivityQaOthers extends FragmentActivityBase implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener {
    private CircularImage user_iv;
    private TextView username_tv;
    private TextView userposition_tv;
    private TextView usercity_tv;
    private TextView usergoodat_tv;
    private TextView usernum1_tv;
    private TextView usernum2_tv;
    private TextView usernum3_tv;
    private TextView bestanswer_tv;
    private View headView;
    /**
     * Page of best answers last requested, starting at 1; mHandler and refreshList read it when
     * the response arrives to choose between replacing and appending rows.
     */
    private int pageIndex;
    private int userId;
    private TextView title_name;
    private ImageView title_back;
    private ModelUserReq mur;
    private ModelUserAnsweredQuestionListReq muaqlr;
    /**
     * Holds a placeholder with user id 0 until the 2011 response replaces it, so onScroll can
     * compare ids before any data arrives.
     */
    private ModelUserInfo mui;
    /**
     * Stays null until a 2011 response arrives, which the item click checks before reading the
     * real name.
     */
    private ModelAdviserInfo mai;
    private ArrayList<ModelQuestion> mqList;
    private AdapterQaOthers aqoAdapter;
    private ListView lv;
    private PullToRefreshListView pullToRefreshListView;
    private RelativeLayout none_rl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qa_others;
    }

    @Override
    protected void findViews() {
        // getExtras() must be non-null, so the starting Intent has to carry extras; an absent
        // "userid" key yields 0.
        userId = this.getIntent().getExtras().getInt("userid");
        pageIndex = 1;
        mui = new ModelUserInfo();
        mui.setUserId(0);
        // Inflated without a parent and added below as a list header, so the profile scrolls
        // together with the answers instead of staying fixed.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_qa_others_header,null);
        user_iv = (CircularImage) headView.findViewById(R.id.qa_main_others_iv);
        user_iv.setImageResource(R.mipmap.img_70user_nor);
        username_tv = (TextView) headView.findViewById(R.id.qa_main_others_username_tv);
        userposition_tv = (TextView) headView.findViewById(R.id.qa_main_others_position_tv);
        usercity_tv = (TextView) headView.findViewById(R.id.qa_main_others_city_tv);
        usergoodat_tv = (TextView) headView.findViewById(R.id.qa_main_others_gootat_tv);
        usernum1_tv = (TextView) headView.findViewById(R.id.qa_main_others_num1_tv);
        usernum2_tv = (TextView) headView.findViewById(R.id.qa_main_others_num2_tv);
        usernum3_tv = (TextView) headView.findViewById(R.id.qa_main_others_num3_tv);
        bestanswer_tv = (TextView) headView.findViewById(R.id.qa_main_others_bestanswer_tv);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.qa_main_others_lv);
        lv = pullToRefreshListView.getRefreshableView();
        // Added before setAdapter, since ListView on older platform levels accepts header views
        // only before an adapter is set.
        lv.addHeaderView(headView);
        aqoAdapter = new AdapterQaOthers(this);
        lv.setAdapter(aqoAdapter);
        none_rl = (RelativeLayout) findViewById(R.id.qa_main_others_none_rl);
        title_name = (TextView) findViewById(R.id.tv_common_center_title);
        title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        title_back.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnScrollListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // A tap at position 1 is ignored. Other positions are resolved through
                // lv.getAdapter(), which counts the header rows, rather than through aqoAdapter
                // directly.
                if (position != 1) {
                    ModelQuestion mq = (ModelQuestion) lv.getAdapter().getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("answerid", mq.getAnswerId());
                    // Editing is offered only when the profile's real name equals the current
                    // user's. mai is filled from the 2011 response; until then, and for a user
                    // without adviser info, it is not offered.
                    if (mai != null && UserProxy.getInstance().getCurrentUser().getAdviserInfo() != null
                            && mai.getRealName().equals(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getRealName())) {
                        bundle.putBoolean("edit", true);
                    } else {
                        bundle.putBoolean("edit", false);
                    }
                    bundle.putString("from", "");
                    PreferenceTool.put("others_to_chat",true);
                    PreferenceTool.commit();
                    Logic.jumpWithBundle(ActivityQaOthers.this, ActivityQaChat.class, bundle);
                }
            }
        });
    }

    @Override
    protected void fetchData() {
        // Both request objects are created here and reused by every later refresh, so fetchData
        // must run before any pull gesture.
        mur = new ModelUserReq();
        muaqlr = new ModelUserAnsweredQuestionListReq();
        getOthersDetails();
        getWonderfulAnswer();
    }

    /**
     * Receives each finished request as a Message whose obj is a ModelRes and dispatches on its
     * API code. Built with the no-argument constructor, it handles messages on the looper of the
     * thread that created the activity instance.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelRes res = (ModelRes) msg.obj;
            switch (res.getApi()) {
            case 1003:
                // The refresh indicator is cleared before success is checked, so a failed request
                // also stops the spinner.
                pullToRefreshListView.onRefreshComplete();
                if (res.isSuccess()) {
                    mqList = (ArrayList<ModelQuestion>) res.getObj();
                    // An empty first page shows the no-content view; a later empty page leaves
                    // the answers already listed.
                    if(mqList.size() == 0 && pageIndex == 1){
                        none_rl.setVisibility(View.VISIBLE);
                    }else{
                        none_rl.setVisibility(View.GONE);
                    }
                    refreshList(mqList);
                } else if (pageIndex > 1) {
                    // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for
                    // the same page again; for example, a failed page 3 sets the index back to 2.
                    pageIndex--;
                }
                break;
            case 2011:
                pullToRefreshListView.onRefreshComplete();
                if (res.isSuccess()) {
                    // mai is replaced on every successful response, but the header text changes
                    // only when it passes Judge.IsEffectiveCollection; otherwise the previous
                    // header values stay.
                    mui = (ModelUserInfo)res.getObj();
                    mai = mui.getAdviserInfo();
                    if (Judge.IsEffectiveCollection(mai)) {    
                        // Matching the signed-in user's id picks the first-person title and
                        // heading; any other id gets the third-person wording.
                        if (mui.getUserId() == UserProxy.getInstance().getCurrentUser().getUserId()) {
                            title_name.setText("我的主页");
                            bestanswer_tv.setText("我的精彩回答");
                        } else {
                            title_name.setText("TA的主页");
                            bestanswer_tv.setText("TA的精彩回答");
                        }
                        username_tv.setText(StringFilter.substring(mai.getRealName(), 16));
                        // Occupation, location and brands are each set only when present, so a
                        // missing field keeps whatever the view last showed.
                        if (Judge.IsEffectiveCollection(mai.getOccupation())) {
                            userposition_tv.setText(mai.getOccupation());
                        }
                        if (Judge.IsEffectiveCollection(mai.getLocation())) {
                            String locationText = "（"+mai.getLocation()+"）";
                            usercity_tv.setText(locationText);
                        }
                        if (Judge.IsEffectiveCollection(mai.getBrands())) {
                            usergoodat_tv.setText(mai.getBrands());
                        }
                        // The int counts are joined with an empty string to make text, because
                        // setText(int) would treat the number as a resource id.
                        usernum1_tv.setText(mai.getAnswerCount()+"");
                        usernum2_tv.setText(mai.getAdoptionCount()+"");
                        usernum3_tv.setText(mai.getAdoptionRate());                     
                        ApplicationQaForAdviser.getInstance().display(user_iv, mui.getUserAvatar(), true);
                        aqoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
            }
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_common_left_title:
            finish();
            break;
        default:
            break;
        }
    }

    /** 获取其他人的详细信息 **/
    private void getOthersDetails(){
        // One handler serves both requests; the 2011 code is what mHandler's switch uses to send
        // this response to the header branch.
        mur.setmHandler(mHandler);
        mur.setUser_id(userId);
        mur.setmApi(2011);
        mur.execute(mur);
    }

    /** 获取精彩回答 **/
    private void getWonderfulAnswer(){
        muaqlr.setUser_id(userId);
        muaqlr.setmHandler(mHandler);
        // Page size 10 matches the threshold in refreshList, where a page with fewer rows ends
        // paging.
        muaqlr.setPage_size(10);
        muaqlr.setPage_index(pageIndex);
        muaqlr.setBest_answer_only(true);
        muaqlr.execute(muaqlr);
    }

    /** 刷新列表  **/
    private void refreshList( ArrayList<ModelQuestion> templist){
        // Page 1 replaces the adapter's rows, so a pull-down starts over; later pages are
        // appended.
        if (pageIndex == 1) {
            aqoAdapter.setList(templist);
        } else {
            aqoAdapter.addList(templist);
        }
        // A short page means no more data, so pull-up is turned off. For example, 7 rows leave
        // only PULL_FROM_START, while exactly 10 keep BOTH and allow another pull-up, which may
        // return an empty page.
        if (10 > templist.size()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads the header and restarts the answer list from page 1.
        pageIndex = 1;
        getOthersDetails();
        getWonderfulAnswer();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request so getWonderfulAnswer sends the next index; mHandler rolls
        // it back if that page fails. The profile is fetched again on every pull-up as well.
        pageIndex++;
        getOthersDetails();
        getWonderfulAnswer();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once the list scrolls past its first rows, the title switches from the profile wording
        // to the answers wording, in first or third person depending on whether mui's id matches
        // the signed-in user.
        if (firstVisibleItem>1) {
            if (mui.getUserId() == UserProxy.getInstance().getCurrentUser().getUserId() ) {
                title_name.setText("我的精彩回答");
            } else {
                title_name.setText("TA的精彩回答");
            }
        } else {
            if (mui.getUserId() == UserProxy.getInstance().getCurrentUser().getUserId() ) {
                title_name.setText("我的主页");
            } else {
                title_name.setText("TA的主页");
            }
        }
    }
}
