/*
 * Shows one point-exchange order, fetched by the id passed in the starting intent, and reports a
 * changed status back to the opening screen when it closes. fetchData and pull-down both send
 * request 7204 through getData. mHandler fills the status, recipient, product, point, price and
 * image views from the returned ModelOrder and hides the address and express parts for virtual
 * goods. close compares the loaded order's status with the one passed in, and if they differ it
 * returns result code 101 with the list position and the new status.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelOrderDetailReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelOrder;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

import java.text.DecimalFormat;

/**
 * 我的积分兑换记录详情
 */
public class ActivityOrderDetails extends FragmentActivityBase implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * 订单状态
     */
    private TextView status;
    /**
     * 用户名
     */
    private TextView username;
    /**
     * 电话
     */
    private TextView phoneNumber;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 积分
     */
    private TextView score;
    /**
     * 市场价
     */
    private TextView price;
    /**
     * 快递单号
     */
    private TextView expressNumber;
    /**
     * 快递公司
     */
    private TextView expressType;
    /**
     * 整个快递部分
     */
    private LinearLayout express;
    /**
     *
     * 地址
     */
    private TextView address;
    /**
     * 图片
     */
    private ImageView img;
    /**
     * 下拉刷新
     */
    private PullToRefreshScrollView sv;
    /**
     * 邮寄商品 用户名  电话号码
     */
    private LinearLayout usernamePhoneNumberLL;

    /**
     * Last order loaded by request 7204. It stays null until a successful reply, and close reads
     * it to decide whether to send a result.
     */
    private ModelOrder order;

    /**
     *订单id
     */
    private int orderId;
    /**
     *状态
     */
    private int statusInt;
    /**
     *从第几条进来的
     */
    private int position;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderdetails;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_common_center_title)).setText("订单详情");
        ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

        sv = (PullToRefreshScrollView) findViewById(R.id.sv);
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        status = (TextView) findViewById(R.id.status);

        // 地址
        address = (TextView) findViewById(R.id.address);

        // 用户名
        username = (TextView) findViewById(R.id.username);

        // 电话
        phoneNumber = (TextView) findViewById(R.id.phoneNumber);

        // 标题
        title = (TextView) findViewById(R.id.title);

        // 积分
        score = (TextView) findViewById(R.id.score);

        // 市场价
        price = (TextView) findViewById(R.id.price);

        // 快递部分
        express = (LinearLayout) findViewById(R.id.express);

        // 快递公司
        expressType = (TextView) findViewById(R.id.expressType);

        // 快递单号
        expressNumber = (TextView) findViewById(R.id.expressNumber);

        // 图片
        img = (ImageView) findViewById(R.id.img);

        // The order id defaults to 0, and status and position default to -1 when the extras are
        // missing. statusInt is only compared in close, and position is only echoed back in the
        // result.
        orderId = getIntent().getIntExtra("order_id", 0);
        statusInt = getIntent().getIntExtra("status", -1);
        position = getIntent().getIntExtra("position",-1);
        usernamePhoneNumberLL = (LinearLayout) findViewById(R.id.username_phoneNumber);
    }

    /**
     * Sends request 7204 for orderId with the current user's auth ticket, and the reply is handled
     * on mHandler.
     */
    private void getData() {
        ModelOrderDetailReq molr = new ModelOrderDetailReq();
        molr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        molr.setmHandler(mHandler);
        molr.setOrder_id(orderId);
        molr.execute(molr);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        sv.setOnRefreshListener(this);
    }

    @Override
    protected void fetchData() {
        showDialog();
        getData();
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed before the api number is checked, so it closes for
            // any reply, including pull-down refreshes that never opened it.
            dismissDialog();
            ModelRes mr = (ModelRes) msg.obj;
            switch (mr.getApi()) {
                case 7204:
                    if (mr.isSuccess()) {
                        // 正常显示
                        order = (ModelOrder) mr.getObj();
                        if (order != null) {
                            // Only the top padding of the recipient row changes, to 13dp for
                            // virtual goods with address and express hidden and to 5dp otherwise.
                            // The left, right and bottom padding are kept, and Tool.dip2px
                            // converts the dp values to pixels.
                            int left = usernamePhoneNumberLL.getPaddingLeft();
                            int right  = usernamePhoneNumberLL.getPaddingRight();
                            int bottom = usernamePhoneNumberLL.getPaddingBottom();
                            if (order.getIsVirtual()) {
                                // 隐藏快递和地址
                                address.setVisibility(View.GONE);
                                express.setVisibility(View.GONE);
                                usernamePhoneNumberLL.setPadding(left, Tool.dip2px(ActivityOrderDetails.this,13.0F), right, bottom);
                            } else {
                                // 显示快递和地址
                                address.setVisibility(View.VISIBLE);
                                express.setVisibility(View.VISIBLE);
                                address.setText(order.getAddress());
                                expressType.setText(order.getExpressCompanyName());
                                expressNumber.setText(order.getExpressOrderNo());
                                usernamePhoneNumberLL.setPadding(left, Tool.dip2px(ActivityOrderDetails.this,5.0F), right, bottom);
                            }

                            // Statuses 1 and 2 get their own labels, and any other value is shown
                            // as completed.
                            if (order.getStatus() == 1) {
                                // 待发货
                                status.setText("待发货");
                            } else if (order.getStatus() == 2) {
                                // 已发货
                                status.setText("已发货");
                            } else {
                                // 已完成
                                status.setText("已完成");
                            }

                            // 用户名
                            username.setText(order.getRecipientName());

                            // 电话号码
                            phoneNumber.setText(order.getRecipientMobile());

                            // 标题
                            title.setText(order.getProductName());

                            // 分数
                            score.setText(order.getBonusPoint() + "");

                            // 市场价，保留两位小数
                            price.setText(new DecimalFormat("0.00").format(order.getMarketPrice()) + "");
                            // The cover URL is passed through Tool.replaceImageUrl before the
                            // shared image loader displays it in img.
                            ApplicationQaForAdviser.getInstance().getImageLoader()
                                    .displayImage(Tool.replaceImageUrl(ActivityOrderDetails.this, order.getCoverUrl()), img);
                        }
                    }
                    // The refresh spinner ends for every 7204 reply, success or failure. A failed
                    // reply leaves the previously shown values in place.
                    sv.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    /**
     * Left empty because the scroll view is set to pull from start only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs close so a status change is reported, and the key is still passed on
        // to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close(){
        // For example, opened with status 1 and a reloaded order with status 2, the result carries
        // the original position and 2. With no loaded order or an unchanged status, no result is
        // set.
        if(order != null && order.getStatus() != statusInt){
            Intent intent = new Intent();
            intent.putExtra("position",position);
            intent.putExtra("status",order.getStatus());
            setResult(101,intent);
        }
        this.finish();
    }
}
