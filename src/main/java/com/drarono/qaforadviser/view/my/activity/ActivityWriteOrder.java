/*
 * Collects recipient details for redeeming a product and sends the exchange request, in one of two
 * modes chosen by the isVirtual intent extra: a shipping-address form or an SMS-verification form.
 * findViews reads the extras and shows one of the two input groups. setListener attaches text
 * watchers that recompute whether the submit and get-code buttons are enabled, and fetchData asks
 * for saved shipping info to prefill the form. Every network reply arrives on mHandler, which
 * closes the progress dialog and branches on the reply's api code. The verification reply stores
 * verifyId and starts a countdown runnable that shares countDown with the phone watcher, and a
 * virtual order cannot be submitted until verifyId is set.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelExchangeProductReq;
import com.drarono.qaforadviser.http.model.ModelExchangeVirtrualProductReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelShippingInfoReq;
import com.drarono.qaforadviser.http.model.ModelSmsVerifyReq;
import com.drarono.qaforadviser.model.ModelCity;
import com.drarono.qaforadviser.model.ModelShipping;
import com.drarono.qaforadviser.model.ModelVerify;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the city picker, the get-code button and the submit button itself in onClick,
 * dispatching on the view id.
 */
public class ActivityWriteOrder extends ActivityBaseGoodsOrderInfo implements View.OnClickListener {
    private EditText username, phoneNumber, yzm, addressDetailed;
    private LinearLayout address_ll, yzm_ll;
    private TextView selectCity, submit;
    private TextView getYzm;
    /**
     * Province, city and area come from ActivityCityList, or are rebuilt from saved shipping info
     * with ids only; a null level is sent as an empty id by postSubmitOrder.
     */
    private ModelCity province = null;
    private ModelCity city = null;
    private ModelCity cityArea = null;
    private boolean isVirtual;
    private int productId;
    /**
     * Set only by a successful verification reply and null until then; postSubmitOrder refuses a
     * virtual order while it is empty.
     */
    private String verifyId;
    private int point;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_writeorder;
    }

    @Override
    protected void findViews() {
        // Missing extras fall back to 0 and false, so a launch without isVirtual shows the address
        // form.
        productId = getIntent().getIntExtra("productId", 0);
        isVirtual = getIntent().getBooleanExtra("isVirtual",false);
        point = getIntent().getIntExtra("point", 0);
        TextView title = (TextView) findViewById(R.id.tv_common_center_title);
        title.setText("填写订单");
        ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityWriteOrder.this.finish();
            }
        });
        username = (EditText) findViewById(R.id.username);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        yzm = (EditText) findViewById(R.id.yzm);
        address_ll = (LinearLayout) findViewById(R.id.address_ll);
        yzm_ll = (LinearLayout) findViewById(R.id.yzm_ll);
        TextView score = (TextView) findViewById(R.id.score);
        score.setText(point + "");
        selectCity = (TextView) findViewById(R.id.selectCity);
        addressDetailed = (EditText) findViewById(R.id.address_detailed);
        submit = (TextView) findViewById(R.id.submit);
        getYzm = (TextView) findViewById(R.id.getYzm);
        // Only one input group is visible, and the same flag later decides which watchers are
        // attached and which request is sent.
        if (!isVirtual) {
            yzm_ll.setVisibility(View.GONE);
            address_ll.setVisibility(View.VISIBLE);
        } else {
            yzm_ll.setVisibility(View.VISIBLE);
            address_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // Relies on the views and isVirtual set in findViews. The code field is watched only in
        // virtual mode and the address field only in physical mode, matching the fields
        // exchangeBtTW checks in each mode.
        selectCity.setOnClickListener(this);
        username.addTextChangedListener(exchangeBtWatcher);
        phoneNumber.addTextChangedListener(Yzm_Bt);
        if (isVirtual) {
            yzm.addTextChangedListener(exchangeBtWatcher);
            getYzm.setOnClickListener(this);
        }
        if (!isVirtual)
            addressDetailed.addTextChangedListener(exchangeBtWatcher);
        submit.setOnClickListener(this);

    }

    TextWatcher Yzm_Bt = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phNum = phoneNumber.getText().toString();
            // countDown equals 60 only while no countdown runs, so typing a valid number
            // mid-countdown cannot re-enable the get-code button early.
            boolean b = !Judge.isEmpty(phNum) && Judge.isMobile(phNum) && countDown >= 60;
            if (b)
                yzmBtStatus(true);
            else
                yzmBtStatus(false);
            // The phone field uses this watcher instead of exchangeBtWatcher, so it must also refresh
            // the submit button itself.
            exchangeBtTW();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    TextWatcher exchangeBtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            exchangeBtTW();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Recomputes whether submit is allowed from the current field contents. It is reached from
     * both watchers and from onActivityResult, so a new required field needs a path that calls it.
     */
    private void exchangeBtTW() {
        if (!isVirtual) {
            // The city label must be non-empty and differ from the fixed label string, so an
            // untouched picker blocks submission.
            if (!Judge.isEmpty(username.getText().toString())
                    && Judge.isMobile(phoneNumber.getText().toString())
                    && !Judge.isEmpty(phoneNumber.getText().toString())
                    && !Judge.isEmpty(selectCity.getText().toString())
                    && !"选择城市".equals(selectCity.getText().toString())
                    && !Judge.isEmpty(addressDetailed.getText().toString())) {
                isClickable(true);
            } else {
                isClickable(false);
            }
        } else {
            // Virtual mode skips the address checks and needs a typed code instead; whether
            // verifyId exists is checked only later, in postSubmitOrder.
            if (!Judge.isEmpty(username.getText().toString())
                    && Judge.isMobile(phoneNumber.getText().toString())
                    && !Judge.isEmpty(phoneNumber.getText().toString())
                    && !Judge.isEmpty(yzm.getText().toString())) {
                isClickable(true);
            } else {
                isClickable(false);
            }
        }
    }

    /**
     * Sets clickable, focusable and enabled together and swaps the colour between orange and gray,
     * so look and behaviour stay in step.
     */
    private void isClickable(boolean b) {
        submit.setClickable(b);
        submit.setFocusable(b);
        submit.setEnabled(b);
        if (b) {
            submit.setTextColor(getResources().getColor(R.color.orange));
        } else {
            submit.setTextColor(getResources().getColor(R.color.color_d0d0d0));
        }
    }

    /**
     * Bound to the looper of the thread that builds the activity, and each message is expected to
     * carry a ModelRes in msg.obj. dismissDialog runs first for every reply, so the progress
     * dialog closes even on failure or an unhandled api code.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissDialog();
            ModelRes mr = (ModelRes) msg.obj;
            switch (mr.getApi()) {
                case 4002:
                    ModelVerify mv = (ModelVerify) mr.getObj();
                    // On success the button is disabled and the countdown starts; a failed reply
                    // leaves the button as it was.
                    if (mr.isSuccess() && mv != null) {
                        Tool.Toast(ActivityWriteOrder.this, "验证码已发送,请注意查收", true);
                        yzmBtStatus(false);
                        verifyId = mv.getVerifyId();
                        // A delay of 0 makes the first tick run at once, so the label shows 59
                        // straight away.
                        mHandler.postDelayed(countDownRunnable, 0);
                    }
                    break;
                case 7206:
                    List<ModelShipping> MsList = ( ArrayList<ModelShipping>) mr.getObj();
                    // Only the first saved entry is used; a failed or empty list leaves the form
                    // blank.
                    if (mr.isSuccess() && MsList != null && MsList.size() > 0) {
                        ModelShipping MS = MsList.get(0);
                        if (MS != null) {
                            username.setText(MS.getRecipientName());
                            // Setting the text fires the watchers, which recheck both buttons;
                            // setSelection puts the cursor after the prefilled text.
                            username.setSelection(!Judge.isEmpty(username.getText().toString()) ? username.getText().toString().length() : 0);
                            phoneNumber.setText(MS.getRecipientMobile());
                            phoneNumber.setSelection(!Judge.isEmpty(phoneNumber.getText().toString()) ? phoneNumber.getText().toString().length() : 0);
                            // The saved address is applied only in physical mode, and only when
                            // the province and city ids are positive and the detail is non-empty;
                            // the county id is copied without a check.
                            if (!isVirtual && MS.getCityId() > 0 && MS.getProvinceId() > 0 && !Judge.isEmpty(MS.getDetailAdress())) {
                                // selectCity is set before addressDetailed because setting the
                                // detail fires exchangeBtWatcher, which reads the city label.
                                selectCity.setText(MS.getCityAddress());
                                selectCity.setTextColor(getResources().getColor(R.color.deep_gray));
                                addressDetailed.setText(MS.getDetailAdress());
                                addressDetailed.setSelection(!Judge.isEmpty(addressDetailed.getText().toString()) ? addressDetailed.getText().toString().length() : 0);
                                // These ModelCity objects carry only ids, which is all
                                // postSubmitOrder reads from them.
                                ModelCity provinceTemp = new ModelCity();
                                provinceTemp.setCityId(MS.getProvinceId());
                                province = provinceTemp;
                                ModelCity cityTemp = new ModelCity();
                                cityTemp.setCityId(MS.getCityId());
                                city = cityTemp;
                                ModelCity cityAreaTemp = new ModelCity();
                                cityAreaTemp.setCityId(MS.getCountyId());
                                cityArea = cityAreaTemp;
                            }
                        }
                    }
                    break;
                case 7207:
                    if (mr.isSuccess()) {
                        // A failed exchange leaves this screen open with the form intact.
                        startActivity(new Intent(ActivityWriteOrder.this, ActivityExchangeSuccess.class));
                        closeGoodsOrderInfoActivity();
                    }
                    break;
            }
        }
    };
    /**
     * The value 60 doubles as the idle marker tested in Yzm_Bt, and the runnable resets it to 60
     * when the countdown ends.
     */
    private int countDown = 60;
    Runnable countDownRunnable = new Runnable() {
        // The first tick runs at once and the rest run a second apart: 60 becomes 59 at the start
        // and reaches 0 about 59 seconds later.
        public void run() {
            countDown--;
            // At 0 the label is restored, the button too if the number is still a mobile number,
            // and no further tick is posted, which ends the loop.
            if (countDown == 0) {
                countDown = 60;
                getYzm.setText("获取验证码");
                yzmBtStatus(Judge.isMobile(phoneNumber.getText().toString()));
            } else {
                getYzm.setText("重新获取(" + countDown + ")");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Requires a logged-in current user, because the auth ticket is read from it; the reply is
     * handled in mHandler.
     */
    private void getAddress() {
        ModelShippingInfoReq Msir = new ModelShippingInfoReq();
        Msir.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
        Msir.setmHandler(mHandler);
        Msir.execute(Msir);
    }

    @Override
    protected void fetchData() {
        // The progress dialog shown here is closed by mHandler when the reply comes.
        showDialog();
        getAddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getYzm:
                // Only emptiness is checked here; number format is left to Yzm_Bt, which disables
                // the button for invalid numbers once the phone field changes.
                if (Judge.isEmpty(phoneNumber.getText().toString())) {
                    Tool.Toast(ActivityWriteOrder.this, "请输入手机号", true);
                    return;
                }
                getVerifyCode();
                break;
            case R.id.selectCity:
                Intent intent = new Intent(ActivityWriteOrder.this, ActivityCityList.class);
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(intent, 101);
                break;
            case R.id.submit:
                // Submission goes through a confirm dialog, and only the positive button calls
                // postSubmitOrder.
                new DialogOkCancel.Builder(ActivityWriteOrder.this).setMessage(R.string.order_submit_dialog).setNegativeButton(R.string.discovery_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.discovery_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        postSubmitOrder();
                    }
                }).create().show();


                break;
        }

    }

    private void postSubmitOrder() {
        // A typed code without an earlier successful verification reply is rejected here, because
        // verifyId must be sent along with the code.
        if (isVirtual && Judge.isEmpty(verifyId)) {
            Tool.Toast(ActivityWriteOrder.this, "请先获取验证码", true);
        } else {
            showDialog();
            if (!isVirtual) {
                ModelExchangeProductReq mpr = new ModelExchangeProductReq();
                mpr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
                mpr.setProduct_id(productId);
                mpr.setRecipient_mobile(phoneNumber.getText().toString());
                mpr.setRecipient_name(username.getText().toString());
                mpr.setmHandler(mHandler);
                // Missing city levels are sent as empty strings rather than left out.
                if (province != null) {
                    mpr.setProvince_id(province.getCityId() + "");
                } else {
                    mpr.setProvince_id("");
                }
                if (city != null) {
                    mpr.setCity_id(city.getCityId() + "");
                } else {
                    mpr.setCity_id("");
                }
                if (cityArea != null) {
                    mpr.setCounty_id(cityArea.getCityId() + "");
                } else {
                    mpr.setCounty_id("");
                }
                mpr.setDetail_address(addressDetailed.getText().toString());
                mpr.execute(mpr);
            } else {
                ModelExchangeVirtrualProductReq mevpr = new ModelExchangeVirtrualProductReq();
                mevpr.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
                mevpr.setProduct_id(productId);
                mevpr.setRecipient_mobile(phoneNumber.getText().toString());
                mevpr.setRecipient_name(username.getText().toString());
                mevpr.setmHandler(mHandler);
                mevpr.setVerify_code(yzm.getText().toString());
                mevpr.setVerify_id(verifyId);
                mevpr.execute(mevpr);
            }
        }
    }

    /**
     * Shows the progress dialog before sending the mobile number; the reply is handled in
     * mHandler, which closes the dialog.
     */
    private void getVerifyCode() {
        showDialog();
        ModelSmsVerifyReq msvr = new ModelSmsVerifyReq();
        msvr.setmHandler(mHandler);
        msvr.setMobile(phoneNumber.getText().toString());
        msvr.execute(msvr);
    }

    /**
     * Controls the get-code button the same way isClickable controls submit, with blue meaning
     * enabled.
     */
    private void yzmBtStatus(boolean b) {
        getYzm.setEnabled(b);
        getYzm.setClickable(b);
        getYzm.setFocusable(b);
        if (b) {
            getYzm.setTextColor(getResources().getColor(R.color.color_107cf6));
        } else {
            getYzm.setTextColor(getResources().getColor(R.color.qa_main_adapter_brand));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so the runnable does not update views after the activity
        // is destroyed.
        mHandler.removeCallbacks(countDownRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 101 reaches exchangeBtTW below, even a cancel, because selectCity
        // has no watcher of its own.
        if (requestCode == 101) {
            // Result code 100 with data replaces all three levels, and an absent extra sets that
            // level to null.
            if (resultCode == 100 && data != null) {
                province = (ModelCity) data.getSerializableExtra("Province");
                city = (ModelCity) data.getSerializableExtra("City");
                cityArea = (ModelCity) data.getSerializableExtra("CityArea");
                String provinceString = "";
                String cityString = "";
                String cityAreaString = "";
                // Example: province A, city B and area C give "A B C"; with no city the middle
                // part is a single space, giving "A   C".
                if (Judge.IsEffectiveCollection(province))
                    provinceString = province.getCityName() + " ";
                if (Judge.IsEffectiveCollection(city))
                    cityString = city.getCityName();
                else {
                    cityString = " ";
                }
                if (Judge.IsEffectiveCollection(cityArea))
                    cityAreaString = " " + cityArea.getCityName();
                selectCity.setText(provinceString + cityString + cityAreaString);
                selectCity.setTextColor(getResources().getColor(R.color.deep_gray));
            }
            exchangeBtTW();
        }
    }

}
