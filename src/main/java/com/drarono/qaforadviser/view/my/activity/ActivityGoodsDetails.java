/*
 * Shows one product's details, with a looping picture pager and an exchange button. Both the first
 * load and an exchange tap run the same chain: request the user's info (api 2011), store any
 * refreshed adviser info, then request the product (api 7202), with both replies arriving in
 * mHandler. The CheckStock flag, set only by the exchange tap, decides whether the product reply
 * fills the screen or instead checks status and stock before the point check and the order form.
 * mp holds the latest product reply and is read by the tap, page-change and order methods.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelProductDetailReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelAdviserInfo;
import com.drarono.qaforadviser.model.ModelProduct;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.my.adapter.AdapterGoodsDetailsImgItem;
import com.drarono.qaforadviser.view.my.view.LoopViewPager;
import com.drarono.qaforadviser.view.my.view.PageControlView;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;

import java.text.DecimalFormat;

/**
 * 产品详情
 *
 */
public class ActivityGoodsDetails extends ActivityBaseGoodsOrderInfo implements View.OnClickListener, AdapterView.OnItemSelectedListener, LoopViewPager.OnPageChangeListener {
    private TextView title;
    private TextView score;
    private TextView price;
    private TextView nowExchange;
    private LoopViewPager viewpager;
    private AdapterGoodsDetailsImgItem agdii;
    private TextView webview;
    private PageControlView pageControlVm;
    private int productId;
    /**
     * Set true only by the exchange tap and cleared only in the 7202 branch, so the next product
     * reply after a tap takes the stock-check path and every reply after that fills the screen
     * again.
     */
    private boolean CheckStock = false;

    /**
     * Each product response replaces this, even a failed one, so it may be null. The click and
     * page-change handlers do nothing while it is null (the page-change one also while it has no
     * picture list).
     */
    private ModelProduct mp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodsdetails;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_common_center_title)).setText("商品详情");
        ImageView title_back = ((ImageView) findViewById(R.id.iv_common_left_title));
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        score = (TextView) findViewById(R.id.score);
        price = (TextView) findViewById(R.id.price);
        nowExchange = (TextView) findViewById(R.id.nowExchange);
        viewpager = (LoopViewPager) findViewById(R.id.viewpager);
        webview = (TextView) findViewById(R.id.webview);
        pageControlVm = (PageControlView) findViewById(R.id.page_control_vm);
        // Defaults to 0 when the starter sent no "productId" extra; the same value is sent in the
        // product request and passed on to the order form.
        productId = getIntent().getIntExtra("productId", 0);
        agdii = new AdapterGoodsDetailsImgItem(this);
        // The adapter is attached once here; each screen-filling product reply clears and refills
        // it rather than creating a new one.
        viewpager.setAdapter(agdii);

    }

    @Override
    protected void setupViews(Bundle bundle) {

    }

    @Override
    protected void setListener() {
        nowExchange.setOnClickListener(this);
        viewpager.setOnPageChangeListener(this);
    }

    @Override
    protected void fetchData() {
        // The loading dialog is closed by the 7202 branch, or by the 2011 branch when the user
        // request fails and the chain stops there.
        showDialog();
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nowExchange:
                // Needs a first product reply with data; the chain is rerun instead of using mp so
                // the stock check and the point balance come from fresh replies.
                if (mp != null) {
                    CheckStock = true;
                    showDialog();
                    getUserInfo();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 启动填写订单界面
     */
    private void startWriterOrder() {
        // The balance is 0 when there is no current user or no adviser info, and a balance of 0
        // always leads to the refusal dialog.
        int Point = 0;
        if (UserProxy.getInstance().getCurrentUser() != null && UserProxy.getInstance().getCurrentUser().getAdviserInfo() != null) {
            Point = UserProxy.getInstance().getCurrentUser().getAdviserInfo().getPoint();
        }
        // Refuses when the price exceeds the balance, or when either is zero or negative; e.g.
        // price 500 with balance 300 shows the dialog, while price 500 with balance 800 opens the
        // order form.
        if (mp.getBonusPoint() > Point || mp.getBonusPoint() <= 0 || Point <= 0) {
            DialogOkCancel.Builder builder = new DialogOkCancel.Builder(this).setMessage(R.string.no_score_insufficient).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            DialogOkCancel dialog = builder.create();
            dialog.show();
        } else {
            // The order form gets the product id, whether the product is virtual and its point
            // price.
            Intent intent = new Intent(this, ActivityWriteOrder.class);
            intent.putExtra("productId", productId);
            intent.putExtra("isVirtual", mp.isVirtual());
            intent.putExtra("point",mp.getBonusPoint());
            startActivity(intent);
        }

    }

    /**
     * The reply comes back to mHandler with api 7202.
     */
    private void getData() {
        ModelProductDetailReq mpdr = new ModelProductDetailReq();
        mpdr.setProduct_id(productId);
        mpdr.setmHandler(mHandler);
        mpdr.execute(mpdr);
    }

    /**
     * Runs on the thread that created the activity and dispatches each reply by its api code; a
     * reply whose code is neither 7202 nor 2011 is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ModelRes mr = (ModelRes) msg.obj;
            switch (mr.getApi()) {
                case 7202:
                    dismissDialog();
                    mp = (ModelProduct) mr.getObj();
                    if (mr.isSuccess() && mp != null) {
                        // Exchange path: only status 1 is checked, and then only stock decides;
                        // stock of 0 or less shows a dialog and disables the button, otherwise the
                        // point check in startWriterOrder runs.
                        if (CheckStock) {
                            if (mp.getStatus() == 1) {
                                if (mp.getStockQty() <= 0) {
                                    DialogOkCancel.Builder builder = new DialogOkCancel.Builder(ActivityGoodsDetails.this).setMessage(R.string.no_goods_stock).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    DialogOkCancel dialog = builder.create();
                                    dialog.show();
                                    setExchangeBt(false);
                                    nowExchange.setText("库存不足");
                                } else {
                                    startWriterOrder();
                                }
                            }
                        } else {
                            // Screen-filling path, taken on the first load and on every reply not
                            // started by an exchange tap.
                            title.setText(mp.getProductName());
                            score.setText(mp.getBonusPoint() + "");
                            // Formats with two decimals, e.g. 3 becomes "3.00" and 12.5 becomes
                            // "12.50".
                            DecimalFormat df = new DecimalFormat("0.00");
                            price.setText(df.format(mp.getMarketPrice()) + "");
                            // Only status 1 touches the button here; any other status leaves it as
                            // it was, except status 2, handled below.
                            if (mp.getStatus() == 1) {
                                if (mp.getStockQty() <= 0) {
                                    setExchangeBt(false);
                                    nowExchange.setText("库存不足");
                                } else {
                                    setExchangeBt(true);
                                }
                            }

                            agdii.clear();
                            if (mp.getPictureUrlArray() != null) {
                                // Looping is enabled only for more than one picture, so a single
                                // picture cannot be swiped around.
                                if (mp.getPictureUrlArray().size() > 1) {
                                    viewpager.setLoopEnable(true);

                                } else {
                                    viewpager.setLoopEnable(false);
                                }
                                // The indicator count is set before the indicator is drawn for the
                                // pager's current item.
                                pageControlVm.setCount(mp.getPictureUrlArray().size());
                                agdii.addList(mp.getPictureUrlArray());
                                pageControlVm.generatePageControl(viewpager.getCurrentItem());
                            }
                            webview.setText(mp.getDescription());
                        }
                        // Status 2 disables the button and shows a toast on both paths.
                        if (mp.getStatus() == 2) {
                            setExchangeBt(false);
                            nowExchange.setText("已下架");
                            Tool.Toast(ActivityGoodsDetails.this, "该商品已下架", true);
                        }
                    }
                    CheckStock = false;
                    break;
                // User-info reply: adviser info is stored and saved unless the authentication
                // status is -1 or the info is missing, and the product request follows only on
                // success.
                case 2011:
                    ModelUserInfo mui = (ModelUserInfo) mr.getObj();
                    if (mr.isSuccess() && mui != null) {
                        if (mui.getAdviserAuthenticationStatus() != -1 && mui.getAdviserInfo() != null) {
                            ModelAdviserInfo ai = mui.getAdviserInfo();
                            UserProxy.getInstance().getCurrentUser().setAdviserInfo(ai);
                            UserProxy.getInstance().saveUserInfo(UserProxy.getInstance().getCurrentUser());
                        }
                        getData();
                    } else {
                        dismissDialog();
                    }
                    break;
            }
        }

        ;
    };


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Enabled, clickable, focusable and the text colour (orange or grey) always change together.
     */
    private void setExchangeBt(boolean isenable) {
        nowExchange.setEnabled(isenable);
        nowExchange.setClickable(isenable);
        nowExchange.setFocusable(isenable);
        if (isenable) {
            nowExchange.setTextColor(getResources().getColor(R.color.orange));
        } else {
            nowExchange.setTextColor(getResources().getColor(R.color.color_d0d0d0));
        }
    }

    /**
     * Reads the current user's id without a null check, so a current user must exist; the reply
     * comes back with api 2011.
     */
    private void getUserInfo() {
        ModelUserReq mur = new ModelUserReq();
        mur.setmHandler(mHandler);
        mur.setmApi(2011);
        mur.setUser_id(UserProxy.getInstance().getCurrentUser().getUserId());
        mur.execute(mur);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mp != null && mp.getPictureUrlArray() != null) {
            // Wraps the pager position into the picture list; e.g. with 3 pictures, position 7
            // gives (3 + 1) % 3 = 1 and position -1 gives (3 - 1) % 3 = 2, so adding the size
            // keeps negative positions in range.
            int index = (mp.getPictureUrlArray().size() + position % mp.getPictureUrlArray().size()) % mp.getPictureUrlArray().size();
            pageControlVm.generatePageControl(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
