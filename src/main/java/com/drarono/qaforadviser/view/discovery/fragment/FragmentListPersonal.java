/*
 * Shows the daily personal ranking list in the shared discovery tab layout, with pull-to-refresh
 * turned off and a none-found empty view. fetchData attaches an AdapterListPersonal, sends
 * ModelPersonalRankListReq with the current user's auth ticket and shows a progress dialog.
 * mhander dismisses it and either fills the adapter or switches the empty view to an error state.
 * Unlike the area list, no footer is added.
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
import com.drarono.qaforadviser.http.model.ModelPersonalRankListReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelRank;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.discovery.adapter.AdapterListPersonal;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPersonal extends FragmentBase {
    // 下拉刷新
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    // 每日排行
    private List<ModelRank> list;
    private AdapterListPersonal adapter;
    private ModelPersonalRankListReq mprlr;
    // 排行日期
    private TextView list_line_date;
    private View noneView;
    private TextView tv_none;
    private ImageView iv_none;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_tab;
    }

    @Override
    protected void findViews(View view) {
        list = new ArrayList<ModelRank>();
        list_line_date = (TextView) view.findViewById(R.id.list_line_date);
        list_line_date.setText(R.string.discovery_day_list);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.discovery_main_listview);
        // Pulling is turned off, so the ranking is loaded only once, by fetchData.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        lv = pullToRefreshListView.getRefreshableView();
        noneView = LayoutInflater.from(getActivity()).inflate(R.layout.dis_list_none, null);
        tv_none = (TextView) noneView.findViewById(R.id.empty_txt);
        iv_none = (ImageView) noneView.findViewById(R.id.empty_img);
        tv_none.setText(R.string.discovery_list_none);
        // The empty view appears whenever the adapter holds no rows, including while the request
        // is pending.
        lv.setEmptyView(noneView);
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
                case 8002:
                    // On success the response list replaces the field and is handed to the
                    // adapter; the empty view is reset to the nothing-found image with text, which
                    // only shows if that list has no rows.
                    if (mres.isSuccess()) {
                        list = (List<ModelRank>) mres.getObj();
                        adapter.setTempList(list);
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
        // The adapter is created before the request is sent so the handler's setTempList has a
        // target.
        adapter = new AdapterListPersonal(getActivity());
        lv.setAdapter(adapter);
        mprlr = new ModelPersonalRankListReq();
        mprlr.setAuth_ticket(UserProxy.getInstance().getAuthTicket());
        mprlr.setmHandler(mhander);
        mprlr.execute(mprlr);
        // Shown after execute; mhander dismisses it once the response arrives.
        showDialog();
    }
}
