/*
 * Shows the weekly area ranking list. findViews sets up the list inside a pull-to-refresh wrapper
 * with pulling turned off, an empty view, and a footer whose visibility depends on the current
 * user's adviser location. fetchData creates the adapter, sends ModelAreaRankListReq with the
 * user's auth ticket and shows a progress dialog. mhander closes that dialog, and on success
 * passes the ranks to the adapter and appends the footer. Otherwise it switches the empty view to
 * an error state.
 */
package com.drarono.qaforadviser.view.discovery.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelAreaRankListReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelRank;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.discovery.adapter.AdapterListArea;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;
import java.util.List;

public class FragmentListArea extends FragmentBase  {
    // 下拉刷新
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    // 每周排行
    private List<ModelRank> list;
    private AdapterListArea adapter;
    private ModelAreaRankListReq marlr;
    // 排行日期
    private TextView list_line_date;
    private View noneView;
    private TextView tv_none;
    private View footView;
    private ImageView iv_none;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_tab;
    }

    @Override
    protected void findViews(View view) {
        list = new ArrayList<ModelRank>();
        list_line_date = (TextView) view.findViewById(R.id.list_line_date);
        list_line_date.setText(R.string.discovery_week_list);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.discovery_main_listview);
        lv = pullToRefreshListView.getRefreshableView();
        // Pulling is turned off, so the list is loaded only once, by fetchData.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        footView = View.inflate(getActivity(), R.layout.footview_list_area, null);
        noneView = LayoutInflater.from(getActivity()).inflate(R.layout.dis_list_none, null);
        tv_none = (TextView) noneView.findViewById(R.id.empty_txt);
        iv_none = (ImageView) noneView.findViewById(R.id.empty_img);
        tv_none.setText(R.string.discovery_list_none);
        // The empty view appears while the adapter holds no rows; mhander later changes its image
        // and text visibility to match the result.
        lv.setEmptyView(noneView);
        // The footer is hidden when both the adviser info and its location pass
        // IsEffectiveCollection, and shown otherwise; it is only attached to the list once a
        // successful response arrives.
        if (Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo())
                && Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getLocation())) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
    }

    Handler mhander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelRes mres = (ModelRes) msg.obj;
            // Dismissed for every message, before the API check, to close the dialog opened in
            // fetchData.
            dismissDialog();
            switch (mres.getApi()) {
                case 8003:
                    if (mres.isSuccess()) {
                        list = (List<ModelRank>) mres.getObj();
                        adapter.setTempList(list);
                        // Added on each successful 8003 response, after the adapter has been set
                        // in fetchData.
                        lv.addFooterView(footView);
                        iv_none.setBackgroundResource(R.mipmap.img_nothing_dl);
                        tv_none.setVisibility(View.VISIBLE);
                    } else if(mres.getStatus() == -1){
                        iv_none.setBackgroundResource(R.mipmap.img_mistake_hl);
                        tv_none.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void fetchData() {
        // The adapter is created and attached before the request is sent, so setTempList in
        // mhander always has an adapter to fill.
        adapter = new AdapterListArea(getActivity());
        lv.setAdapter(adapter);
        marlr = new ModelAreaRankListReq();
        marlr.setAuth_ticket(UserProxy.getInstance().getAuthTicket());
        marlr.setmHandler(mhander);
        marlr.execute(marlr);
        // Shown after the request is sent; mhander dismisses it when the response arrives.
        showDialog();
    }

}
